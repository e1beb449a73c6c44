/*
 * Holds two app-wide static strings: the display name and its store page address.
 */
package app.joy.callvoicechanger;

public class Glob {
  public static String app_name = "Call Voice Changer";
  public  static String app_link =
          "https://play.google.com/store/apps/details?id=app.joy.callvoicechanger";
}
