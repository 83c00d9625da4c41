/*
 * Shows one donor's or post's details from the launching Intent and decides, from the integer
 * "post" extra and the status string, what status line to show, whether the phone number is
 * visible and which action icons stay usable. onCreate binds the views and reads the extras. It
 * then picks a status path: a day count for post 8, raw text for posts 6 and 7, and setDonorStatus
 * for the rest. Next it fills the fields, applies the visibility rules and wires the call, SMS and
 * report icons. setDonorStatus may rewrite the donorStatus field to "b_d", and the later phone
 * check and both click gates read that field, so it must run before them.
 */
package com.dalsario.bindu.foundation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class CallingActivity extends AppCompatActivity {

    TextView textViewName, textViewGroup, textViewDistrict, textViewLocation, textViewLocation2, textViewPhone, textViewStatus;
    ImageView imageViewCall, imageViewSms, imageViewReport;
    /**
     * Donor values are copied from Intent extras once in onCreate. The profile values come from
     * shared preferences and are used only to sign outgoing SMS text.
     */
    String donorName, group, district, donorStatus, address, country, phoneNum, profileAddress, profileName, profilePhone ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);

        textViewName = findViewById(R.id.textViewName);
        textViewGroup = findViewById(R.id.textViewGroup);
        textViewDistrict = findViewById(R.id.textViewDistrict);
        textViewLocation = findViewById(R.id.textViewLocation);
        textViewLocation2 = findViewById(R.id.textViewLocation2);
        textViewPhone = findViewById(R.id.textViewPhone);
        textViewStatus = findViewById(R.id.textViewStatus);
        imageViewCall = findViewById(R.id.imageViewCall);
        imageViewSms = findViewById(R.id.imageViewSms);
        imageViewReport = findViewById(R.id.imageViewReport);

        donorName = getIntent().getStringExtra("name");
        group = getIntent().getStringExtra("group");
        district = getIntent().getStringExtra("district");
        donorStatus = getIntent().getStringExtra("status");
        address = getIntent().getStringExtra("address");
        country = getIntent().getStringExtra("country");
        phoneNum = getIntent().getStringExtra("phone");
        // Without the extra, post_of_donor is 1, which sends the status through setDonorStatus and
        // later masks the phone.
        int post_of_donor = getIntent().getIntExtra("post", 1);


        if (post_of_donor == 8) {
            Calendar calendar = Calendar.getInstance();
            int current_day = calendar.get(Calendar.DAY_OF_MONTH);

            int current_month = calendar.get(Calendar.MONTH) + 1;
            int current_year = calendar.get(Calendar.YEAR);

            // For post 8 the status extra must be a whole-number day count, or Integer.valueOf
            // throws. Today is turned into the same rough count: 365 per year, plus 30.5 per month
            // truncated, plus the day, plus one extra day per four years. So month 3 adds 91 and
            // month 4 adds 122, and a stored value 72 below today's count gives 72.
            int last_donation_day = 365 * current_year + (int) (30.5 * current_month) + current_day + (current_year / 4) - Integer.valueOf(donorStatus);

            // At 120 or more days the default text colour stays; fewer shows the gap in gray, e.g.
            // 72 gives "Last Donation: 72 days ago".
            if ((last_donation_day >= 120)) {
                textViewStatus.setText("Ready to Donate");
            } else {
                String text = "Last Donation: " + last_donation_day + " days ago";
                textViewStatus.setText(text);
                textViewStatus.setTextColor(Color.GRAY);

            }
        }   else if (post_of_donor == 6 || post_of_donor == 7)   {
            // Posts 6 and 7 show the status string as stored, trailing character included; for
            // post 7 the block further down may replace it.
            textViewStatus.setText(donorStatus);
        }  else {
            setDonorStatus();
        }

        // show data in the screen
        if (post_of_donor == 8) {
            // Post 8 reuses the country slot for an upazila, relabelling it and reading the
            // "upazila" extra that no other path reads.
            TextView textView_locOrUpazila = findViewById(R.id.textviewCountry);
            textView_locOrUpazila.setText("Upazila : ");
            String upazila = getIntent().getStringExtra("upazila");
            textViewLocation.setText(upazila);
            textViewName.setText(donorName);
            textViewGroup.setText(group);
            textViewDistrict.setText(district);
            textViewLocation2.setText(address);
            textViewPhone.setText(phoneNum);
        } else {
            textViewName.setText(donorName);
            textViewGroup.setText(group);
            textViewDistrict.setText(district);
            textViewLocation.setText(country);
            textViewLocation2.setText(address);
            textViewPhone.setText(phoneNum);
        }



        // A null status throws here.
        if (donorStatus.equals("b_d") || donorStatus.startsWith("p_d") || post_of_donor == 6) {
            // Blood and plasma donors and post 6 keep their number visible. Because setDonorStatus
            // may already have turned a recovered "later" status into "b_d", those donors land
            // here too.
            textViewPhone.setText(phoneNum);
        } else if (post_of_donor ==7) {
            boolean available_emergency = false;
            Calendar calendar = Calendar.getInstance();
            int current_time = calendar.get(Calendar.HOUR_OF_DAY);

            // Post 7 statuses carry one extra character at the end, which is dropped before
            // comparing or showing. Any value other than "Any Time" is read by fixed positions, as
            // in "09 PM - 02 AM". The hours sit at 0-1 and 8-9 and the AM/PM letters at 3 and 11,
            // so such a status needs at least 12 characters.
            if (donorStatus.substring(0, donorStatus.length()-1).equals("Any Time")) {
                available_emergency = true;
            } else {
                int start_hour = Integer.valueOf(donorStatus.substring(0,2));
                int end_hour = Integer.valueOf(donorStatus.substring(8,10));

                // PM hours move to the 24-hour clock except 12. 12 AM is hour 0.
                if (donorStatus.charAt(3) == 'P') {
                    if (start_hour != 12) {
                        start_hour += 12;
                    }
                } else if (start_hour == 12) {
                    start_hour = 0;
                }

                if (donorStatus.charAt(11) == 'P') {
                    if (end_hour != 12) {
                        end_hour += 12;
                    }
                } else if (end_hour == 12) {
                    end_hour = 0;
                }

                // A window that starts PM and ends AM has its end pushed past midnight. "09 PM -
                // 02 AM" becomes 21 to 26, and an hour after midnight is counted on from 24.
                if (donorStatus.charAt(3) == 'P' && donorStatus.charAt(11) == 'A') {
                    end_hour += 24;
                    if (current_time < start_hour) {
                        current_time += 24;
                    }
                }

                // Both ends are inclusive whole hours: "10 AM - 05 PM" gives 10 to 17, so 14:00
                // and 17:59 both count as available, while 18:00 does not.
                if (current_time >= start_hour && current_time <= end_hour) {
                    available_emergency = true;
                } else {
                    available_emergency = false;
                }
            }

            if (available_emergency) {
                textViewStatus.setText("Available Now");
            } else {
                String status = donorStatus.substring(0, donorStatus.length()-1);
                textViewStatus.setText(status);
                // Outside the window the window itself is shown and all three action icons are
                // hidden, not just disabled.
                imageViewCall.setVisibility(View.INVISIBLE);
                imageViewSms.setVisibility(View.INVISIBLE);
                imageViewReport.setVisibility(View.INVISIBLE);
            }
        } else  {
            // Remaining statuses show the number only for post 8; everyone else has it masked, and
            // the report icon is hidden on this path.
            if (post_of_donor == 8) {
                textViewPhone.setText(phoneNum);
            } else {
                textViewPhone.setText("Hidden");
            }
            imageViewReport.setVisibility(View.INVISIBLE);
        }

        // The listeners below read these fields when tapped. Missing keys give a single space, so
        // the SMS signature keeps its line breaks.
        SharedPreferences sharedPreferences = CallingActivity.this.getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        profileAddress = sharedPreferences.getString("profileLocation", " ");
        profileName = sharedPreferences.getString("profileName", " ");
        profilePhone = sharedPreferences.getString("profilePhoneNum", " ");



        // work on image views
        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blood and plasma donors always pass; otherwise only posts 8, 6 and 7 reach the
                // dialer. ACTION_DIAL only opens the dialer with the number filled in and needs no
                // call permission.
                if (!donorStatus.equals("b_d") && !donorStatus.startsWith("p_d")) {
                    if (post_of_donor != 8 && post_of_donor != 6 && post_of_donor != 7) {
                        Toast.makeText(CallingActivity.this, donorName + " Can't Donate Now!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // call via dial
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNum, null));
                startActivity(callIntent);

            }
        });


        imageViewSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!donorStatus.equals("b_d") && !donorStatus.startsWith("p_d")) {
                    // This gate admits posts 8 and 6 only, so a post 7 entry without a donor
                    // status gets the toast.
                    if (post_of_donor != 8 && post_of_donor != 6) {
                        Toast.makeText(CallingActivity.this, donorName + " Can't Donate Now!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // send sms using iner text
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + phoneNum));

                // Post 6 sends an offer to donate; every other post that passes the gate sends an
                // urgent request. Both bodies end with the user's profile name, address and phone.
                if (post_of_donor == 6) {
                    smsIntent.putExtra("sms_body","I am ready to donate ( " + group + " ) Blood in "+ district+"\n\n" +
                    profileName +"\n"+ profileAddress +"\n"+ profilePhone + "\n\n\nBloodLine\n" +
                            "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation");
                } else  {
                    smsIntent.putExtra("sms_body", "Urgent ( " + group + " ) Blood Needed in "+ district+"\n\n"+
                    profileName +"\n"+ profileAddress +"\n"+ profilePhone + "\n\n\nBloodLine\n" +
                            "https://play.google.com/store/apps/details?id=com.dalsario.bindu.foundation");
                }
                startActivity(smsIntent);


            }
        });

        // report the user
        imageViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing "Report" opens FeedBackActivity in report mode with the listed donor's
                // details; "Not Now" has no listener and only closes the dialog.
                new AlertDialog.Builder(CallingActivity.this)
                        .setTitle("Report/Block This Account?")
                        .setPositiveButton("Report", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // go to the report section
                                Intent intent = new Intent(CallingActivity.this, FeedBackActivity.class);
                                intent.putExtra("post", post_of_donor);
                                intent.putExtra("activityType", "Report");
                                intent.putExtra("reportName", donorName);
                                intent.putExtra("reportBloodGroup", group);
                                intent.putExtra("reportDistrict", district);
                                intent.putExtra("reportPhoneNum", phoneNum);
                                startActivity(intent);

                            }

                        }).setNegativeButton("Not Now", null)
                        .show();

            }
        });


    }

    /**
     * Chooses the status line for posts other than 6, 7 and 8 and, for ineligible donors, masks
     * the phone. It recognises "b_d", "p_d" with text after "@", and "later" with a day count
     * after "#". Anything else is treated as unable to donate.
     */
    public void setDonorStatus() {

        if (donorStatus.equals("b_d")) {
            textViewStatus.setText("Blood Donor-(BloodHero)");
        } else if (donorStatus.startsWith("p_d")) {
            // Without an '@' and text after it the status line is left as it is.
            String[] strings = donorStatus.split("@");
            // For example "p_d@A+" shows "Plasma Donor-(A+)".
            if (strings.length > 1) {
                String status1 = "Plasma Donor-(" + strings[1] + ")";
                textViewStatus.setText(status1);
            }

        } else if (donorStatus.length() >= 5) {
            String substring = donorStatus.substring(0, 5);
            if (substring.equals("later")) {
                Calendar calendar = Calendar.getInstance();
                int current_date = calendar.get(Calendar.DAY_OF_MONTH);
                int current_month = calendar.get(Calendar.MONTH) + 1;
                int current_year = calendar.get(Calendar.YEAR);

                // Same approximate day count as the post 8 path in onCreate, so a stored count is
                // only comparable while both formulas match.
                int today_date = (365 * current_year)
                        + (int) (30.5 * current_month)
                        + current_date
                        + (current_year / 4);

                String[] time = donorStatus.split("#");
                // A "later" value without a "#" part changes nothing, leaving the layout's text
                // and the visible number in place.
                if (time.length > 1) {
                    // parseInt throws if the part after the first "#" is not a plain integer.
                    int donor_date = Integer.parseInt(time[1]);
                    int last_donation_day = today_date - donor_date;


                    if ((last_donation_day >= 120)) {
                        textViewStatus.setText("Blood Donor-(BloodHero)");
                        // eligible again: shown, called and texted as a blood donor
                        donorStatus = "b_d";
                    } else {
                        // Under 120 days the number is masked in gray; onCreate's final else
                        // branch then hides the report icon as well.
                        String text = "Last Donation: " + last_donation_day + " days ago";
                        textViewStatus.setText(text);
                        textViewPhone.setTextColor(Color.GRAY);
                        textViewPhone.setText("Hidden");
                    }
                }
            } else {
                // Statuses of five or more characters that do not start with "later" are treated
                // as unable to donate.
                textViewPhone.setTextColor(Color.GRAY);
                textViewPhone.setText("Hidden");
                textViewStatus.setText("Can't Donate Now!");
            }
        } else {
            // Statuses shorter than five characters, the empty string included, end here too.
            textViewPhone.setTextColor(Color.GRAY);
            textViewPhone.setText("Hidden");
            textViewStatus.setText("Can't Donate Now!");
        }
    }


}
