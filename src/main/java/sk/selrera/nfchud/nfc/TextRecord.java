/*
 * Turns an NDEF record back into its text when the record is a well-known Text record.
 */
package sk.selrera.nfchud.nfc;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Reads an NFC Forum well-known Text record.
 */
public class TextRecord {

    /**
     * The status byte tells the encoding (bit 7 set: UTF-16, else UTF-8) and, in its low six
     * bits, the length of the language code that precedes the text. Any other record gives null.
     */
    public static String parse(NdefRecord record) {
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN
                || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        byte[] payload = record.getPayload();
        Charset encoding = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
        // Example: status 0x82 has bit 7 set, so UTF-16, and its low six bits give a language code
        // of 2 bytes.
        int languageLength = payload[0] & 0x3F;
        // The text starts after the status byte and the language code. A 9-byte payload with a
        // 2-byte code gives offset 3 and length 6.
        return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, encoding);
    }
}
