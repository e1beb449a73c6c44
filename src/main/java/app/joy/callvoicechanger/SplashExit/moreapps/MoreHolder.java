package app.joy.callvoicechanger.SplashExit.moreapps;

/**
 * One app of the more-apps list: its name, its store link and its icon URL.
 */
public class MoreHolder {
    private String name;
    private String link;
    private String pic;

    public MoreHolder(String name, String link, String pic) {
        this.name = name;
        this.link = link;
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }
}
