/*
 * Screen for reading this app's command tags and writing the command to a tag. Foreground dispatch
 * is enabled in onResume and disabled in onPause, so tags seen while the screen is open reach
 * onNewIntent. That method keeps the intent in lastIntent and shows the tag in the checkbox and
 * hint text. When an NDEF tag launches the activity and startConfiguration is false, the tag's
 * command runs and the screen closes: command1 opens MainActivity with it as an extra.
 * writeFGrecord writes command1 to the tag from lastIntent.
 */
package sk.selrera.nfchud.nfc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.IOException;

import sk.selrera.nfchud.MainActivity;
import sk.selrera.nfchud.R;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class NfcCfgActivity extends Activity {
    public static final String NFC_COMMAND_1 = "command1";
    public static final String NFC_COMMAND = "nfc_command";
    public static final String CONFIGURATION = "nfc_config";

    /**
     * While this is true, a launch by an NDEF tag only reads the tag and does not run its command;
     * the back key clears it.
     */
    public static Boolean startConfiguration = false;

    private PendingIntent pendingIntent;
    private TextView nfcInstruction;
    private NfcAdapter defaultAdapter;
    /**
     * Holds the intent whose tag is used for reading and writing; it starts as the launch intent.
     */
    Intent lastIntent;
    private CheckBox boxFG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_cfg);
        lastIntent = getIntent();
        // SINGLE_TOP sends dispatched tags to onNewIntent of this instance instead of starting a
        // new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        defaultAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcInstruction = findViewById(R.id.textView2);
        boxFG = findViewById(R.id.checkBoxFg);
        // Null filters and tech lists send every discovered tag to this activity while it is in
        // front.
        defaultAdapter = NfcAdapter.getDefaultAdapter(this);
        defaultAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        // onNewIntent does not replace getIntent, so this branch sees only a launch by a tag.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            lastIntent = getIntent();
            String command = readNfc();
            if (command != null && !startConfiguration) {
                runCommand(command);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) ||
                NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            lastIntent = intent;
            showTagState();
        }
    }

    private void showTagState() {
        String readNfc = readNfc();
        Boolean discovered = NfcAdapter.ACTION_NDEF_DISCOVERED.equals(lastIntent.getAction()) ||
                NfcAdapter.ACTION_TAG_DISCOVERED.equals(lastIntent.getAction());

        if (discovered) {
            nfcInstruction.setText("");
        }
        // Any text that contains "1", such as command1, checks the box; any other tag leaves the
        // box as it was.
        if (readNfc != null && (readNfc.contains("1"))) {
            boxFG.setChecked(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is cleared before finishing, so a later launch by a tag runs its command again.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            startConfiguration = false;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the text of the first record of the first NDEF message, or null for an intent that
     * is not NDEF. When the extra holds no messages, a single empty record of unknown type is
     * parsed instead.
     */
    private String readNfc() {
        String action = lastIntent.getAction();
        String command = null;
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMsgs = lastIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    // Each element is cast on its own because the extra arrives as Parcelable[].
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            } else {
                byte[] empty = new byte[0];
                NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty);
                NdefMessage msg = new NdefMessage(new NdefRecord[]{record});
                msgs = new NdefMessage[]{msg};
            }
            command = TextRecord.parse(msgs[0].getRecords()[0]);
        } else {
            Log.e("sk.selrera", "Unknown intent " + lastIntent);
        }
        return command;
    }

    private void runCommand(String command) {
        // Any other command only closes the screen.
        if (command != null && command.equals(NFC_COMMAND_1)) {
            recordInFG();
        }
        finish();
    }

    private void recordInFG() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(NFC_COMMAND, NFC_COMMAND_1);
        startActivity(intent);
    }

    public void writeFGrecord(View v) {

        // The box is checked and the waiting hint is set before the write, and the catch resets
        // both if the write fails.
        boxFG.setChecked(true);
        nfcInstruction.setText(R.string.nfc_waiting);
        try {
            // Writes to the tag from the last tag intent; if this throws, the box is cleared and
            // the hint asks for a tag again.
            UriRecord.writeUriToTag(lastIntent, "sk.selrera.nfchud", NFC_COMMAND_1);
            nfcInstruction.setText(R.string.nfc_write_command_done);
        } catch (IOException | FormatException e) {
            e.printStackTrace();
            boxFG.setChecked(false);
            nfcInstruction.setText(R.string.waiting_for_tag);
        }
    }
}
