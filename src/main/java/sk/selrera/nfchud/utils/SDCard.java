/*
 * Creates KML ride files on external storage and adds points to them. writeKMLHeader must run
 * first: it writes the header followed by the closing tags. Each appendWriterPlaceMark then seeks
 * back by the byte length of the closing tags and overwrites them with a placemark followed by the
 * same closing tags. All writes go through RandomAccessFile at explicit byte offsets.
 */
package sk.selrera.nfchud.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ride files in KML. The closing tags always stand at the end of the file, so after every
 * placemark the file is a whole KML document.
 */
public class SDCard {
    private static final String FOLDER = "NfcHud";
    /**
     * Its length is used as a byte count when seeking back. That works because the text is ASCII,
     * where each character is one UTF-8 byte.
     */
    private static final String KML_FOOTER = "</Document>\n</kml>\n";

    /**
     * The path of a new ride file named from the current time, in the app's folder on external
     * storage; the folder is made when missing.
     */
    public static String getFileName() {
        File folder = new File(Environment.getExternalStorageDirectory(), FOLDER);
        folder.mkdirs();
        // The name has one-second resolution, so two files made within the same second get the
        // same path.
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".kml";
        return new File(folder, name).getPath();
    }

    public static void writeKMLHeader(File file) throws IOException {
        write(file, 0, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n"
                + "<Document>\n<name>" + file.getName() + "</name>\n" + KML_FOOTER);
    }

    /**
     * The placemark is written over the closing tags, which follow it again.
     */
    public static void appendWriterPlaceMark(File file, String name, String description, String when,
                                             String lon, String lat, String alt) throws IOException {
        // Example: with a 200-byte file and a 19-byte footer, writing starts at offset 181. The
        // new text always contains the footer plus more, so the file only grows and no old bytes
        // are left after the new end.
        write(file, file.length() - KML_FOOTER.length(), "<Placemark>\n"
                + "<name>" + name + "</name>\n"
                + "<description>" + description + "</description>\n"
                + "<TimeStamp><when>" + when + "</when></TimeStamp>\n"
                + "<Point><coordinates>" + lon + "," + lat + "," + alt + "</coordinates></Point>\n"
                + "</Placemark>\n" + KML_FOOTER);
    }

    /**
     * Mode "rw" creates the file when it is missing. Writing at a position overwrites bytes there
     * and never truncates what follows.
     */
    private static void write(File file, long position, String text) throws IOException {
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.seek(position);
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
