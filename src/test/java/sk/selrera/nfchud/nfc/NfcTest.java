/*
 * Tests the NFC flow end to end with a fake tag. The set-up screen writes the start command, and
 * touching an already written tag ticks its box. Scanning a written tag goes through
 * NfcCfgActivity and MainActivity to the HUD unless configuration is on. TextRecord.parse is
 * checked on its own. The fake tag's service stores each written message in the written field,
 * which later tests reuse as the content of a scan.
 */
package sk.selrera.nfchud.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

import sk.selrera.nfchud.HUDViewActivity;
import sk.selrera.nfchud.MainActivity;
import sk.selrera.nfchud.R;

@RunWith(RobolectricTestRunner.class)
public class NfcTest {
    /**
     * Given as the tag's only technology and as its connected one, so Ndef.get finds it and the
     * connection check on writing passes.
     */
    private static final int NDEF_TECH = 6;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The last message the fake tag service received through ndefWrite. It stays null until
     * something is written.
     */
    private NdefMessage written;

    @Before
    public void nfcPhone() {
        // Every test runs on a device that reports NFC.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @Test
    public void setUpWritesTheStartCommandOntoTheTag() {
        NfcCfgActivity setUp = startSetUp().get();
        TextView hint = setUp.findViewById(R.id.textView2);
        CheckBox box = setUp.findViewById(R.id.checkBoxFg);

        // Ticking the box makes the screen wait for a tag, which the hint shows.
        box.performClick();
        assertEquals(context.getString(R.string.waiting_for_tag), hint.getText().toString());

        // Delivering a tag clears the hint. Clicking the box again then writes the command to the
        // held tag.
        setUp.onNewIntent(tagIntent());
        assertEquals("", hint.getText().toString());
        box.performClick();

        // Record 0 is the Text record holding the command and record 1 carries the package name,
        // in the order UriRecord builds them.
        assertEquals(NfcCfgActivity.NFC_COMMAND_1, TextRecord.parse(written.getRecords()[0]));
        assertEquals("sk.selrera.nfchud", new String(written.getRecords()[1].getPayload()));
        assertEquals(context.getString(R.string.nfc_write_command_done), hint.getText().toString());
    }

    @Test
    public void touchingAWrittenTagTicksTheBox() {
        NfcCfgActivity setUp = startSetUp().get();
        // An NDEF intent carrying the written message ticks the box on the set-up screen.
        setUp.onNewIntent(ndefIntent(written()));
        assertTrue(((CheckBox) setUp.findViewById(R.id.checkBoxFg)).isChecked());
    }

    @Test
    public void writtenTagStartsTheHud() {
        Intent scan = ndefIntent(written());
        // The manifest's filter for text/plain NDEF intents must resolve to NfcCfgActivity first.
        assertEquals(NfcCfgActivity.class.getName(), context.getPackageManager()
                .queryIntentActivities(scan, 0).get(0).activityInfo.name);

        // Outside configuration mode, a scan forwards the command to MainActivity and finishes
        // NfcCfgActivity.
        NfcCfgActivity nfc = Robolectric.buildActivity(NfcCfgActivity.class, scan).setup().get();
        Intent main = shadowOf(nfc).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(NfcCfgActivity.NFC_COMMAND_1, main.getStringExtra(NfcCfgActivity.NFC_COMMAND));
        assertTrue(nfc.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(HUDViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With startConfiguration set, a scan starts nothing. The flag is static and outlives the
        // test, so it is cleared right after.
        NfcCfgActivity.startConfiguration = true;
        nfc = Robolectric.buildActivity(NfcCfgActivity.class, scan).setup().get();
        assertNull(shadowOf(nfc).getNextStartedActivity());
        NfcCfgActivity.startConfiguration = false;
    }

    @Test
    public void textRecordParsing() {
        // Status 0x82 means UTF-16 with a 2-byte language code. The bytes after the code start
        // with FE FF, followed by the two characters.
        byte[] utf16 = {(byte) 0x82, 'e', 'n', (byte) 0xFE, (byte) 0xFF, 0, 'h', 0, 'i'};
        assertEquals("hi", TextRecord.parse(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT,
                new byte[0], utf16)));
        // A URI record is well-known but is not of type RTD_TEXT. A TNF_UNKNOWN record already
        // fails the first check.
        assertNull(TextRecord.parse(NdefRecord.createUri("http://example.com")));
        byte[] empty = new byte[0];
        assertNull(TextRecord.parse(new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty)));
    }

    private ActivityController<NfcCfgActivity> startSetUp() {
        // The static flag and the CONFIGURATION extra together open the screen in set-up mode
        // instead of forwarding to MainActivity.
        NfcCfgActivity.startConfiguration = true;
        return Robolectric.buildActivity(NfcCfgActivity.class,
                new Intent(context, NfcCfgActivity.class).putExtra(NfcCfgActivity.CONFIGURATION, true)).setup();
    }

    /** The message that the set-up screen writes onto a tag. */
    private NdefMessage written() {
        // The message is written through a separate set-up screen using writeFGrecord(null). The
        // flag is then cleared so the caller's scans behave as outside configuration.
        NfcCfgActivity setUp = startSetUp().get();
        setUp.onNewIntent(tagIntent());
        setUp.writeFGrecord(null);
        NfcCfgActivity.startConfiguration = false;
        return written;
    }

    private Intent tagIntent() {
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
    }

    private Intent ndefIntent(NdefMessage message) {
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
    }

    /** A writable NDEF tag whose service keeps the last message written. */
    private Tag tag() {
        // A dynamic proxy stands in for the tag service. ndefWrite stores its message, isNdef and
        // isTagUpToDate answer true, and any other method returns false, 0 or null by its return
        // type.
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "ndefWrite":
                            written = (NdefMessage) args[1];
                            return 0;
                        case "isNdef":
                        case "isTagUpToDate":
                            return true;
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        // Ndef.get reads these extras, including a maximum NDEF size of 144 bytes.
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 144);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, 2);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, 2);
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{NDEF_TECH}, new Bundle[]{ndef}, 1, 0, service);
        // Robolectric's connect() does not mark the tag connected, which writing checks.
        tag.setConnectedTechnology(NDEF_TECH);
        return tag;
    }
}
