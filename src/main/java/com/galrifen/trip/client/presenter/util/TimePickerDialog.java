/*
 * Shows a bottom dialog with a three-column day/hour/minute wheel and reports the chosen time as
 * text plus epoch milliseconds. The earliest choice is thirty minutes after the dialog was built.
 * The constructor calls createPicker, which reads the clock once into pickerNow and fills three
 * parallel lists: day labels, hour strings per day, and minute items per day and hour. The hour
 * and minute builders read pickerNow, so it must be set before they run. When the picker reports a
 * selection, onTimeSelected looks the indices up in those lists, resolveMillis turns the chosen
 * strings back into a timestamp, and the result goes to the OnTimeSelectListener.
 */
package com.galrifen.trip.client.presenter.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PickerViewData;
import com.galrifen.trip.client.model.bean.TimeBean;
import com.galrifen.trip.client.presenter.TApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerDialog extends Dialog {

    /**
     * Day column with three labels in order: first day, tomorrowLabel, dayAfterLabel. Its index is
     * the day index used by the two lists below.
     */
    private ArrayList<TimeBean> timeBeans = new ArrayList<>();
    /**
     * hoursByDay.get(d) holds two-digit hour strings for day d. For the first day the list may
     * start later than 00.
     */
    private ArrayList<ArrayList<String>> hoursByDay = new ArrayList<>();
    /**
     * Indexed [day][hour position][minute position]. For each day the number of inner lists equals
     * that day's hour count, so an hour index from the picker maps to the matching minute list.
     */
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> minutesByDayAndHour = new ArrayList<>();
    /**
     * True when now and now plus 30 minutes fall on the same day of month. It decides whether the
     * first label reads today or tomorrow, where the first day's hours start, and the day shifts
     * in resolveMillis.
     */
    private boolean sameDay ;
    /**
     * The single clock reading taken at the start of createPicker.
     */
    private Calendar pickerNow;
    /**
     * The defaults are overwritten in createPicker. resolveMillis matches the chosen text against
     * these three fields, so they must hold exactly the labels shown in the picker.
     */
    private String todayLabel = "今天";
    private String tomorrowLabel = "明天";
    private String dayAfterLabel = "后天";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.ENGLISH);
    private OptionsPickerView pickerView;
    private final Button submitButton;
    private final Button cancelButton;

    private OnTimeSelectListener listener;

    /**
     * Lead for the first selectable minute. The same 30 also appears as 30 * 60000 in createPicker
     * and in the minute >= 30 checks, so all must agree for the hour and minute lists to line up.
     */
    int leadMinutes= 30;

    public OptionsPickerView createPicker(Context context) {
        OptionsPickerView picker = new OptionsPickerView<>(context);
        Calendar calendarNow = Calendar.getInstance();
        pickerNow = calendarNow;
        long millis = calendarNow.getTimeInMillis();
        int today = calendarNow.get(Calendar.DAY_OF_MONTH);
        // Earliest selectable moment: now plus 30 minutes (30 × 60000 ms).
        long selectTime = millis + 30 * 60000;
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(selectTime);
        int selectDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
        // Only the day of month is compared. For example, 23:45 gives 00:15 the next day, so
        // sameDay is false and the first column is labelled tomorrow.
        sameDay = today==selectDay;
        //添加日期选项
        if (sameDay) {
            todayLabel = context.getString(R.string.today);
        } else {
            todayLabel = context.getString(R.string.tomorrow);
        }
        // Later labels are counted from selectTime, not from now. When sameDay is false, they name
        // the dates two and three days ahead.
        long tomorrow = selectTime + 24 * 60 * 60 * 1000;
        Calendar calendarTomorrow = Calendar.getInstance();
        calendarTomorrow.setTimeInMillis(tomorrow);
        int tmMonth = calendarTomorrow.get(Calendar.MONTH)+1;
        int tmDay = calendarTomorrow.get(Calendar.DAY_OF_MONTH);
        // Label is month, month suffix, zero-padded day and day suffix. For example, March 7 gives
        // 3 + month string + "07" + day string.
        if(tmDay<10){
            tomorrowLabel = tmMonth + context.getString(R.string.month)+"0"+ tmDay+context.getString(R.string.day);
        }else {
            tomorrowLabel = tmMonth + context.getString(R.string.month)+tmDay+context.getString(R.string.day);
        }
        // When language is "en" the label is replaced by the English "MMM d" form, e.g. "Mar 7".
        if ("en".equals(TApp.getInstance().language)){
            tomorrowLabel = dateFormat.format( new Date(calendarTomorrow.getTimeInMillis()));
        }
        // Two days past selectTime. 2 × 86,400,000 ms still fits in an int.
        long afterTomorrow = selectTime + (24 * 60 * 60 * 1000) * 2;
        Calendar calendarAfterTomorrow = Calendar.getInstance();
        calendarAfterTomorrow.setTimeInMillis(afterTomorrow);
         int afterTomorrowMonth = calendarAfterTomorrow.get(Calendar.MONTH)+1;
        int afterTomorrowDay = calendarAfterTomorrow.get(Calendar.DAY_OF_MONTH);
        if(afterTomorrowDay<10){
            dayAfterLabel = afterTomorrowMonth + context.getString(R.string.month)+"0"+ afterTomorrowDay+context.getString(R.string.day);
        }else {
            dayAfterLabel = afterTomorrowMonth + context.getString(R.string.month)+ afterTomorrowDay+context.getString(R.string.day);
        }
        if ("en".equals(TApp.getInstance().language)){
            dayAfterLabel = dateFormat.format( new Date(calendarAfterTomorrow.getTimeInMillis()));
        }

        timeBeans.add(new TimeBean(todayLabel));
        timeBeans.add(new TimeBean(tomorrowLabel));
        timeBeans.add(new TimeBean(dayAfterLabel));

        //添加小时时间
        ArrayList<String> firstDayHours = buildTodayHours();
        // Days two and three get fresh full 00–23 lists; only the first day is trimmed to its
        // earliest hour.
        ArrayList<String> secDayHours = buildHours();
        ArrayList<String> thirdDayHours = buildHours();
        hoursByDay.add(firstDayHours);
        hoursByDay.add(secDayHours);
        hoursByDay.add(thirdDayHours);

        //添加分钟时间
        ArrayList<ArrayList<IPickerViewData>> todayMinuteList = buildTodayMinutes();
        // Each later day gets 24 full 00–59 minute lists, one per hour.
        ArrayList<ArrayList<IPickerViewData>> tomorrowMinuteList = buildAllDayMinutes();
        ArrayList<ArrayList<IPickerViewData>> afterTomorrowMinuteList = buildAllDayMinutes();
        minutesByDayAndHour.add(todayMinuteList);
        minutesByDayAndHour.add(tomorrowMinuteList);
        minutesByDayAndHour.add(afterTomorrowMinuteList);

        // The trailing true links the columns, so the hour and minute columns follow the selected
        // day and hour. This relies on the list sizes matching as described on the fields.
        picker.setPicker(timeBeans, hoursByDay, minutesByDayAndHour, true);
        picker.setTitle(" ");
        picker.setCyclic(false,false,false);
        // Starts on the earliest selectable slot: first day, first hour, first minute.
        picker.setSelectOptions(0,0,0);
        picker.setOnoptionsSelectListener((dayIndex, hourIndex, minuteIndex) -> onTimeSelected(dayIndex, hourIndex, minuteIndex));
        return picker;
    }



    /**
     * dayIndex, hourIndex and minuteIndex index the day, hour and minute columns. The dialog closes even when no
     * listener is set. The reported text is the day label, a space and "HH:mm", e.g. label + "
     * 08:05".
     */
    private void onTimeSelected(int dayIndex, int hourIndex, int minuteIndex) {
        this.dismiss();
        String pickday = timeBeans.get(dayIndex).getTime();
        String pickhour = hoursByDay.get(dayIndex).get(hourIndex);
        String pickmin = minutesByDayAndHour.get(dayIndex).get(hourIndex).get(minuteIndex).getPickerViewText();
        Logger.d("@pick+day"+pickday);
        Logger.d("@pick+hour"+pickhour);
        Logger.d("@pick+min"+pickmin);
        String pickTime = pickday+" "+ pickhour +":"+ pickmin;
        // The timestamp is rebuilt from the label strings, not from the indices, so the day is
        // found by text matching in resolveMillis.
        long selectMillis =resolveMillis(pickday,pickhour,pickmin);
        Logger.d("@pick+selectMillis"+selectMillis);
        if (this.listener != null) {
            this.listener.onSelect(pickTime,selectMillis);
        }
    }

    /**
     * Reads the clock again at selection time, shifts it by whole days according to the picked
     * label, then overwrites hour and minute; seconds and milliseconds stay from the current
     * clock. With sameDay, todayLabel adds 0 days, tomorrowLabel 1 and dayAfterLabel 2; otherwise
     * 1, 2 and 3. For example, with sameDay, tomorrowLabel, "08" and "05" give now plus 24 hours
     * set to 08:05. A label matching none of the three leaves the date at today.
     */
    private long resolveMillis(String  pickday, String pickhour, String pickmin){
        Calendar calendarNow = Calendar.getInstance();
        long millis = calendarNow.getTimeInMillis();
        Logger.d("@pick+currentMillis"+millis);
        int dayOffset = sameDay ? 1:2;
        if(pickday.equals(todayLabel)){
            millis = millis + (dayOffset - 1) * 24 * 60 * 60 * 1000;
            calendarNow.setTimeInMillis(millis);
        }else if(pickday.equals(tomorrowLabel)){
            millis = millis + (dayOffset) * 24 * 60 * 60 * 1000;
            calendarNow.setTimeInMillis(millis);
        }else if(pickday.equals(dayAfterLabel)){
            millis = millis + (dayOffset + 1) * 24 * 60 * 60 * 1000;
            calendarNow.setTimeInMillis(millis);
        }
        // The hour and minute strings are two-digit numbers from the builders, so parseInt
        // succeeds. set keeps the date chosen above.
        calendarNow.set(Calendar.MINUTE,Integer.parseInt(pickmin));
        calendarNow.set(Calendar.HOUR_OF_DAY,Integer.parseInt(pickhour));
        millis= calendarNow.getTimeInMillis();
        return millis;
    }



    /**
     * With sameDay, the hours start at the hour of now plus 30 minutes; for example, 14:40 gives
     * 15..23. The increment cannot reach 24 here, because minute >= 30 at hour 23 makes sameDay
     * false. Without sameDay the first day is tomorrow and lists all hours from 00.
     */
    private ArrayList<String> buildTodayHours() {
        int currentHour = currentHour();
        int currentMinute = currentMinute();
        // from minute 30 on, the earliest selectable minute wraps into the next hour
        if(currentMinute >=30){
            currentHour ++;
        }
        ArrayList<String> todayArrayList = new ArrayList<>();
        int startHour = sameDay ? currentHour : 0;
        for (int hour = startHour; hour < 24; hour++) {
            if (hour < 10) {
                todayArrayList.add("0" + hour);
            } else {
                todayArrayList.add("" + hour);
            }
        }
        return todayArrayList;
    }



    private ArrayList<String> buildHours() {
        ArrayList<String> otherArrayList = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            if (hour < 10) {
                otherArrayList.add("0" + hour);
            } else {
                otherArrayList.add("" + hour);
            }
        }
        return otherArrayList;
    }

    /**
     * Full 00–59 minute items, zero-padded to two digits.
     */
    private ArrayList<IPickerViewData> buildMinutes() {
        ArrayList<IPickerViewData> minuteArrayList = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            if (minute < 10) {
                minuteArrayList.add(new PickerViewData("0" +minute));
            } else {
                minuteArrayList.add(new PickerViewData(minute +""));
            }
        }
        return minuteArrayList;
    }

    /**
     * Builds a new minute list for each hour, so the 24 entries are separate list objects.
     */
    private ArrayList<ArrayList<IPickerViewData>> buildAllDayMinutes() {
        ArrayList<ArrayList<IPickerViewData>> minutesList =new ArrayList<>();
        for(int i=0;i<24;i++){
            minutesList.add(buildMinutes());
        }

        return minutesList;
    }

    /**
     * Minute lists for the first day, one per entry of buildTodayHours. The start hour is computed
     * the same way so the counts match. Only the first listed hour is trimmed.
     */
    private ArrayList<ArrayList<IPickerViewData>> buildTodayMinutes() {
        int currentHour = currentHour();
        int currentMinute = currentMinute();
        // from minute 30 on, the earliest selectable minute wraps into the next hour
        if(currentMinute >=30){
            currentHour ++;
        }
        ArrayList<ArrayList<IPickerViewData>> minutesList =new ArrayList<>();
        int startHour = sameDay ? currentHour: 0;
        for(int i=startHour;i<24;i++){
            if(i==startHour){
                minutesList.add(buildRemainingMinutes());
            }else {
                minutesList.add(buildMinutes());
            }
        }
        return minutesList;
    }

    /**
     * First minute of the earliest hour: current minute plus leadMinutes, wrapped past 60. At
     * 14:20 it lists 50..59 under hour 14. At 14:40, 70 wraps to 10 and it lists 10..59 under hour
     * 15. At 23:45, with sameDay false, it lists 15..59 under hour 00.
     */
    private ArrayList<IPickerViewData> buildRemainingMinutes() {
        ArrayList<IPickerViewData> minuteArrayList = new ArrayList<>();
        int currentMinute = currentMinute();
        int startMinute = leadMinutes + currentMinute;
        if(startMinute >= 60){
            startMinute = currentMinute + leadMinutes -60;
        }
        for (int minute = startMinute; minute < 60; minute++) {
            if (minute < 10) {
                minuteArrayList.add(new PickerViewData("0" +minute));
            } else {
                minuteArrayList.add(new PickerViewData(minute +""));
            }
        }
        return minuteArrayList;
    }






    /**
     * Uses the single clock reading taken in createPicker, so the hour and minute builders agree.
     */
    private int currentMinute(){
        Calendar calendarNow = pickerNow;
        int minute = calendarNow.get(Calendar.MINUTE);
        return minute;
    }

    private int currentHour(){
        Calendar calendarNow = pickerNow;
        int hour = calendarNow.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * The picker's view is detached from any parent before setContentView, because Android refuses
     * to add a view that already has a parent. The buttons are looked up only after
     * setContentView, since findViewById searches the dialog's content. btnSubmit and btnCancel
     * must exist in that view, or the following calls fail on null.
     */
    public TimePickerDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // createPicker runs after super(), when field initializers such as the list fields have
        // already run. It must come before setContentView, since the content is the picker's
        // container.
        this.pickerView = createPicker(context);
        ViewGroup v = this.pickerView.getDialogContainerLayout();
        ViewGroup vp = (ViewGroup) v.getParent();
        if (vp != null) {
            vp.removeView(v);
        }
        this.setContentView(v);
        this.submitButton = (Button) this.findViewById(R.id.btnSubmit);
        this.submitButton.setText(R.string.sure);
        this.submitButton.setTextColor(Color.parseColor("#17bdb0"));
        this.cancelButton = (Button) this.findViewById(R.id.btnCancel);
        this.cancelButton.setText(R.string.cancel);
        // Cancel only closes the dialog; no listener is called.
        this.cancelButton.setOnClickListener(v1 -> dismiss());
    }

    /**
     * Optional. With null, a selection still closes the dialog but reports nothing.
     */
    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * time is the display text built in onTimeSelected; selectMillis is the epoch milliseconds
     * from resolveMillis.
     */
    public interface OnTimeSelectListener {
        void onSelect(String time,long selectMillis);
    }
}
