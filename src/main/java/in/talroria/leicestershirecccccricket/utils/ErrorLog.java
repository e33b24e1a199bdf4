/*
 * Prints an exception's stack trace, then appends it to a log file on external storage.
 */
package in.talroria.leicestershirecccccricket.utils;

import android.os.Environment;

import in.talroria.leicestershirecccccricket.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class ErrorLog implements AppConstants {
    public static void SaveErrorLog(Exception e) {
        e.printStackTrace();
        File file = new File(Environment.getExternalStorageDirectory() + "/Leicestershire CCC/Log.txt");
        try {
            // Opened in append mode so traces accumulate; if the folder is absent or storage is
            // unwritable, the failure is only printed.
            PrintWriter w = new PrintWriter(new FileOutputStream(file.toString(), true));
            e.printStackTrace(w);
            w.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
