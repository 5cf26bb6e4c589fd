/*
 * Shows the day and the abbreviated month of a date in two text views inflated from a layout; bind
 * fills them and can be called again for another date.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.model.DateModel;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileDate extends LinearLayout {

    protected FontFitTextView tvDay;
    protected FontFitTextView tvMonth;

    public ProfileDate(Context context) {
        this(context, null);
    }

    public ProfileDate(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.profile_date_component, this, true);

        this.tvDay = (FontFitTextView) this.findViewById(R.id.tvDay);
        this.tvMonth = (FontFitTextView) this.findViewById(R.id.tvMonth);
    }

    /**
     * The date is read through the default Calendar, so the day shown follows the device time
     * zone. The "#00" pattern pads to two digits: day 5 shows "05", day 23 shows "23".
     */
    public void bind(Date birthDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthDate);

        int intDay = calendar.get(Calendar.DAY_OF_MONTH);

        DecimalFormat decimalFormat = new DecimalFormat("#00");

        tvDay.setText(decimalFormat.format(intDay));

        // The month name from DateModel is cut to its first three characters when longer; names of
        // three characters or fewer are shown as they are.
        if(DateModel.getMonthString(birthDate).length() > 3){
            tvMonth.setText(DateModel.getMonthString(birthDate).substring(0, 3));
        } else {
            tvMonth.setText(DateModel.getMonthString(birthDate));
        }

    }
}
