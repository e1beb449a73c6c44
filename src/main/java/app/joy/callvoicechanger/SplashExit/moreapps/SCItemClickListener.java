package app.joy.callvoicechanger.SplashExit.moreapps;

/**
 * Told the link of the more-apps cell that was tapped.
 */
public interface SCItemClickListener {
    void onSCItemClick(String link);
}
