package app.joy.callvoicechanger.SplashExit.moreapps;

import java.util.ArrayList;

/**
 * Where the exit screen fetches its more-apps list: Host + "exit_2/" + GLOB_ID. Host stays
 * writable, so a run can point it at another server.
 */
public class Apis {
    public static String Host = "http://apps.example/diversity/";
    public static String GLOB_ID = "app.joy.callvoicechanger";
    public static ArrayList<MoreHolder> apps_list = new ArrayList<MoreHolder>();
}
