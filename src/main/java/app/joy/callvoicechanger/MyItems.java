package app.joy.callvoicechanger;

/**
 * One row of MyAudioListner: the play/pause icon, the voice name and the voice's own icon.
 */
public class MyItems {
  private int imageId;
  private String title;
  private int imageId2;

  public MyItems(int imageId, String title, int imageId2) {
    this.imageId = imageId;
    this.title = title;
    this.imageId2 = imageId2;
  }

  public int getImageId() {
    return imageId;
  }

  public String getTitle() {
    return title;
  }

  public int getImageId2() {
    return imageId2;
  }
}
