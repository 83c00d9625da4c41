/*
 * Calculates zakat from amounts typed into text fields: seven fields are summed as assets, three
 * as liabilities, and 2.5 percent of the difference is charged when it exceeds a nisab derived
 * from a price field. A text watcher keeps nisabAmount current while the price is edited. The
 * calculate button reads every amount field into the shared totals and then calls showResult,
 * which reads those same fields to fill a dialog that cannot be cancelled. From that dialog the
 * user can close it, share the amount through a chooser, or leave for CharityActivity.
 */
package com.dalsario.bindu.foundation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ZakatCalculatorActivity extends AppCompatActivity {




    /**
     * These hold the latest calculate click's results, and showResult and share read them, so a
     * calculation must run before either is called.
     */
    long totalAmount = 0,liabilities = 0,available = 0;
    /**
     * nisabAmount is set by onCreate and the price watcher, never by the calculate click, so a
     * calculation uses the nisab from the price text last entered.
     */
    double zakatAmount = 0,rupaPrice = 0 ,nisabAmount = 0;
    EditText editTextTk1,editTextTk2,editTextTk3,editTextTk4,editTextTk5,
            editTextTk6,editTextTk7,editTextTk8n,editTextTk9n,editTextTk10n,editTextRupaPrice;
    TextView textViewNisab;
    Button buttonReset,buttonCalculate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakat_calculator);

        // Keeps the keyboard hidden when the screen opens, even though focus is moved to the first
        // amount field below.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        editTextTk1 = findViewById(R.id.editTextTk1);
        editTextTk2 = findViewById(R.id.editTextTk2);
        editTextTk3 = findViewById(R.id.editTextTk3);
        editTextTk4 = findViewById(R.id.editTextTk4);
        editTextTk5 = findViewById(R.id.editTextTk5);
        editTextTk6 = findViewById(R.id.editTextTk6);
        editTextTk7 = findViewById(R.id.editTextTk7);
        editTextTk8n = findViewById(R.id.editTextTk8n);
        editTextTk9n = findViewById(R.id.editTextTk9n);
        editTextTk10n = findViewById(R.id.editTextTk10n);
        editTextRupaPrice = findViewById(R.id.editTextRupaPrice);
        textViewNisab = findViewById(R.id.textViewNisab);
        buttonReset = findViewById(R.id.buttonReset);
        buttonCalculate = findViewById(R.id.buttonCalculate);

        editTextTk1.requestFocus();
        // The starting nisab comes from whatever text the layout puts in the price field; for
        // example a price of 100 gives 100 * 52.5 = 5250 in textViewNisab.
        rupaPrice = Double.parseDouble(editTextRupaPrice.getText().toString().trim());
        nisabAmount = rupaPrice * 52.5;
        textViewNisab.setText(String.valueOf(nisabAmount));


        // Puts the cursor after the existing price text so typing appends to it.
        Selection.setSelection(editTextRupaPrice.getText(),editTextRupaPrice.getText().length());
        editTextRupaPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // A cleared price field, or one that is not a number yet such as ".", sets nisab to
                // 0, so any positive available amount then owes zakat.
                if (s.length()>0)
                {
                    try {
                        rupaPrice = Double.parseDouble(editTextRupaPrice.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        rupaPrice = 0;
                    }
                    // Same formula as in onCreate, so the shown nisab and the one used by the
                    // calculate click stay in step.
                    nisabAmount = rupaPrice * 52.5;
                    textViewNisab.setText(String.valueOf(nisabAmount));
                }
                else
                {
                    nisabAmount = 0;
                    textViewNisab.setText(String.valueOf(nisabAmount));
                }



            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Reset clears only the ten amount fields; the price, the nisab and the totals from the
        // last calculation keep their values until the next calculate click.
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fades the pressed button from full opacity to 0.2 as press feedback; the same
                // effect is used on every button here.
                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(btnAnim);


                editTextTk1.setText("");
                editTextTk2.setText("");
                editTextTk3.setText("");
                editTextTk4.setText("");
                editTextTk5.setText("");
                editTextTk6.setText("");
                editTextTk7.setText("");
                editTextTk8n.setText("");
                editTextTk9n.setText("");
                editTextTk10n.setText("");
            }
        });

        buttonCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(btnAnim);

                // The totals are fields that outlive a click, so they must be zeroed first;
                // otherwise a second click would add onto the previous sums.
                totalAmount = 0;liabilities = 0;available = 0;
                zakatAmount = 0;

                String s1= editTextTk1.getText().toString().trim();
                String s2 = editTextTk2.getText().toString().trim();
                String s3= editTextTk3.getText().toString().trim();
                String s4 = editTextTk4.getText().toString().trim();
                String s5= editTextTk5.getText().toString().trim();
                String s6 = editTextTk6.getText().toString().trim();
                String s7= editTextTk7.getText().toString().trim();
                String s8 = editTextTk8n.getText().toString().trim();
                String s9= editTextTk9n.getText().toString().trim();
                String s10n = editTextTk10n.getText().toString().trim();


                // A blank field is skipped, so it counts as zero; only fields one to seven add to
                // totalAmount.
                if (s1.length()>=1)
                {
                    long x = Long.parseLong(s1);
                    totalAmount = totalAmount + x;
                }
                if (s2.length()>=1)
                {
                    long x = Long.parseLong(s2);
                    totalAmount = totalAmount + x;
                }
                if (s3.length()>=1)
                {
                    long x = Long.parseLong(s3);
                    totalAmount = totalAmount + x;
                }
                if (s4.length()>=1)
                {
                    long x = Long.parseLong(s4);
                    totalAmount = totalAmount + x;
                }
                if (s5.length()>=1)
                {
                    long x = Long.parseLong(s5);
                    totalAmount = totalAmount + x;
                }
                if (s6.length()>=1)
                {
                    long x = Long.parseLong(s6);
                    totalAmount = totalAmount + x;
                }
                if (s7.length()>=1)
                {
                    long x = Long.parseLong(s7);
                    totalAmount = totalAmount + x;
                }
                // Fields eight to ten add to liabilities instead of totalAmount.
                if (s8.length()>=1)
                {
                    long x = Long.parseLong(s8);
                    liabilities = liabilities + x;
                }
                if (s9.length()>=1)
                {
                    long x = Long.parseLong(s9);
                    liabilities = liabilities + x;
                }
                if (s10n.length()>=1)
                {
                    long x = Long.parseLong(s10n);
                    liabilities = liabilities + x;
                }

                // available goes negative when liabilities exceed assets, and a negative value
                // never passes the nisab check below, so zakat is then zero.
                available = totalAmount - liabilities;

                // The comparison is strict, so an amount exactly equal to the nisab owes nothing;
                // with a nisab of 5250 and 10000 available, zakat is 10000 * 0.025 = 250.0.
                if (available>nisabAmount)
                {
                    zakatAmount = available * 0.025;
                }
                else
                {
                    zakatAmount = 0;
                }


                // Called only after all the fields above are set, because the dialog reads them
                // directly.
                showResult();


            }
        });





    }
    /**
     * Builds the result dialog from the current totalAmount, liabilities, available and
     * zakatAmount fields, then wires its three buttons, each of which closes it.
     */
    public void showResult()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ZakatCalculatorActivity.this);
        View layout_dialog = getLayoutInflater().inflate(R.layout.result_layout,null);
        alertDialog.setView(layout_dialog);
        Button buttonOk = layout_dialog.findViewById(R.id.buttonOk);
        Button buttonShare = layout_dialog.findViewById(R.id.buttonShare);
        Button buttonDonate = layout_dialog.findViewById(R.id.buttonDonate);

        TextView textViewZakat = layout_dialog.findViewById(R.id.textViewZakat);
        TextView textViewTotal = layout_dialog.findViewById(R.id.textViewTotal);
        TextView textViewLiabilities = layout_dialog.findViewById(R.id.textViewLiabilities);
        TextView textViewAvailable = layout_dialog.findViewById(R.id.textViewAvailable);




        // The dialog shows two decimals, while share sends the raw double, so 250.0 appears here
        // as "250.00".
        String formattedZakat = String.format("%.2f",zakatAmount);

        textViewTotal.setText(String.valueOf(totalAmount));
        textViewLiabilities.setText(String.valueOf(liabilities));
        textViewAvailable.setText(String.valueOf(available));
        textViewZakat.setText(formattedZakat + " tk");


        AlertDialog alertDialog1 = alertDialog.create();
        // With cancelling turned off, Back and taps outside do not close the dialog; only its
        // buttons do.
        alertDialog1.setCancelable(false);
        alertDialog1.show();

        // The button listeners capture alertDialog1 so each one can dismiss the dialog that is
        // already showing.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(btnAnim);
                alertDialog1.dismiss();

            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(btnAnim);

                // share starts the chooser before this dismiss runs, and the dialog is closed
                // either way.
                share();
                alertDialog1.dismiss();

            }
        });

        buttonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation btnAnim = new AlphaAnimation(1F, 0.2F);
                v.startAnimation(btnAnim);
                alertDialog1.dismiss();

                // Calling finish removes the calculator from the back stack, so Back from
                // CharityActivity does not return to this screen.
                Intent intent = new Intent(ZakatCalculatorActivity.this,CharityActivity.class);
                finish();
                startActivity(intent);

            }
        });
    }
    /**
     * Sends a plain-text message with the current zakatAmount to any app that accepts ACTION_SEND.
     */
    public void share()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String shareMessage = "My Zakat amount is "+ zakatAmount + " You can calculate your Zakat through this app .\n";
        shareMessage = shareMessage +" https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation";

        intent.putExtra(Intent.EXTRA_SUBJECT,"Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT,shareMessage);

        // Wrapping the intent in a chooser makes the user pick the target app each time instead of
        // going to a saved default.
        startActivity(Intent.createChooser(intent,"Share via"));
    }

}
