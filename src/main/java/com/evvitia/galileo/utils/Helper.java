/*
 * Formatting and parsing utilities for the UI, all fixed to the Italian locale: numbers, money,
 * line speeds, dates and relative days, plus email checks and dp conversion. Instance methods need
 * the Context given at construction for resources and display density; dateFormat is static and
 * needs none. Parse failures do not throw: dateFormat returns its input unchanged and
 * getDateInstance returns null.
 */
package com.evvitia.galileo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evvitia.galileo.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Helper {

    private static final Locale LOCALE = Locale.ITALY;

    private Context context;

    public Helper(Context context) {
        this.context = context;
    }

    public boolean isTablet() {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * La ImageView mostra il drawable indicato?
     */
    public boolean isImageViewBackground(ImageView image_view, int drawable_res) {
        Drawable shown = image_view.getDrawable();
        Drawable drawable = ContextCompat.getDrawable(context, drawable_res);
        // Compares constant states, which drawables loaded from the same resource share, so the
        // check is by resource rather than by object identity; the result is false if either
        // drawable is missing.
        return shown != null && drawable != null && shown.getConstantState() == drawable.getConstantState();
    }

    /**
     * Velocita' della linea da kbit/s a Mbit/s
     */
    public String formatLineSpeed(int kbps) {
        // Whole megabits show no decimals and others show one: 20000 gives "20", while 7500 gives
        // "7,5".
        return formatDecimal(kbps / 1000f, kbps % 1000 == 0 ? 0 : 1);
    }

    public String formatDecimal(float number, int decimals) {
        // Min and max fraction digits are both set, so the output always has exactly that many
        // decimal places, rounded half-even, with Italian grouping; for example 1234.5 with 2
        // decimals gives "1.234,50".
        NumberFormat nf = NumberFormat.getInstance(LOCALE);
        nf.setMinimumFractionDigits(decimals);
        nf.setMaximumFractionDigits(decimals);
        return nf.format(number);
    }

    public String formatMoney(float amount, boolean with_currency) {
        return formatDecimal(amount, 2) + (with_currency ? " €" : "");
    }

    public static String dateFormat(String date, String from_pattern, String to_pattern) {
        try {
            return new SimpleDateFormat(to_pattern, LOCALE).format(new SimpleDateFormat(from_pattern, LOCALE).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public Date getDateInstance(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, LOCALE).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date strToDate(String date, String pattern) {
        return getDateInstance(date, pattern);
    }

    public boolean isToday(Date date) {
        return isDaysAgo(date, 0);
    }

    public boolean isYesterday(Date date) {
        return isDaysAgo(date, 1);
    }

    private boolean isDaysAgo(Date date, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Both the year and the day of year must match, so the same day number in another year is
        // not counted. Calendar.add rolls the year back when needed, so yesterday still works
        // across New Year.
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public boolean isValidEmail(String email) {
        // Surrounding whitespace is ignored before matching, and null counts as invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public int dpToPx(int dp) {
        // Rounded to the nearest pixel, so 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public String capitalize(String text) {
        if (text == null || text.isEmpty())
            return text;
        return text.substring(0, 1).toUpperCase(LOCALE) + text.substring(1);
    }
}
