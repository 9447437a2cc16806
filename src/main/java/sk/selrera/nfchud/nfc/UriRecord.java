/*
 * Builds a two-record NDEF message from a command and a package name, and writes it to the tag
 * carried by an intent. A tag that already exposes NDEF is written through Ndef. A tag that only
 * offers NdefFormatable gets the message while it is formatted. Any other tag, or an intent with
 * no tag, ends in IOException.
 */
package sk.selrera.nfchud.nfc;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes the start command onto the tag of a tag intent.
 */
public class UriRecord {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Its byte length goes into the status byte, and its bytes come right after it.
     */
    private static final byte[] LANGUAGE = "en".getBytes(UTF8);

    /**
     * The message holds a Text record with the command, which dispatches the tag as text/plain,
     * then an Android application record, so that the phone opens this app for the tag.
     * IOException: the intent holds no tag, or the tag takes no NDEF message.
     */
    public static void writeUriToTag(Intent intent, String packageName, String command)
            throws IOException, FormatException {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            throw new IOException("No tag to write to");
        }
        byte[] text = command.getBytes(UTF8);
        byte[] payload = new byte[1 + LANGUAGE.length + text.length];
        // Bit 7 is left clear to mark UTF-8, and the low bits hold the language length, 2 for
        // "en". This is the same layout that TextRecord.parse reads back.
        payload[0] = (byte) LANGUAGE.length;
        System.arraycopy(LANGUAGE, 0, payload, 1, LANGUAGE.length);
        // The payload is status, then language, then text, so a command of n bytes gives an array
        // of 3 + n bytes.
        System.arraycopy(text, 0, payload, 1 + LANGUAGE.length, text.length);
        NdefMessage message = new NdefMessage(new NdefRecord[]{
                new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload),
                new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, "android.com:pkg".getBytes(UTF8),
                        new byte[0], packageName.getBytes(UTF8))});

        // Ndef is tried first. NdefFormatable is only used when the tag does not already expose
        // NDEF.
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            ndef.connect();
            try {
                ndef.writeNdefMessage(message);
            } finally {
                ndef.close();
            }
            return;
        }
        NdefFormatable formatable = NdefFormatable.get(tag);
        if (formatable == null) {
            throw new IOException("The tag takes no NDEF message");
        }
        formatable.connect();
        try {
            formatable.format(message);
        } finally {
            formatable.close();
        }
    }
}
