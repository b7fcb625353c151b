/*
 * Lets the user pick a start and an end time on two 24-hour TimePickers plus a set of weekdays,
 * then exposes them as strings for TimerActivity. Each day toggle's text color is its selection
 * state, gray for off and green for on. The list field holds the selected days as "1" to "7", and
 * an eighth toggle selects or clears all seven. When the host's time_type is "and", the pickers
 * and days are seeded from the host's extras; otherwise all seven days start selected.
 * TimerActivity calls getList, getTime_title and getTime_string when saving, and the host must
 * implement OnFragmentInteractionListener.
 */
package net.tordavan.app.danpin.ui.task;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tordavan.app.danpin.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TimerAndFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TimerAndFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TimerAndFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.timePicker)
    TimePicker timePickerOne;
    @BindView(R.id.timePickerTwo)
    TimePicker timePickerTwo;
    @BindView(R.id.timer_tips)
    TextView timerTips;
    @BindView(R.id.timer_one)
    TextView timerOne;
    @BindView(R.id.timer_two)
    TextView timerTwo;
    @BindView(R.id.timer_three)
    TextView timerThree;
    @BindView(R.id.timer_four)
    TextView timerFour;
    @BindView(R.id.timer_five)
    TextView timerFive;
    @BindView(R.id.timer_six)
    TextView timerSix;
    @BindView(R.id.timer_seven)
    TextView timerSeven;
    /**
     * Toggle for all seven days; it turns green whenever list reaches seven entries.
     */
    @BindView(R.id.timer_every)
    TextView timerEvery;
    Unbinder unbinder;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Selected day codes. The list belongs to the fragment instance, not to its view, which is why
     * initView clears it.
     */
    public List<String> list = new ArrayList<>();
    String time_title = "";
    String time_string = "";

    /**
     * Pads single characters only: "5" gives "05" and "12" stays as is.
     */
    public String addZero(String self) {
        if (self.length() == 1) self = "0" + self;
        return self;
    }

    /**
     * Hours and minutes are not padded, so 08:05 to 17:30 gives "8:5-17:30"; TimerActivity splits
     * this on "-" and compares the two halves.
     */
    public String getTime_title() {
        time_title = timePickerOne.getCurrentHour().toString() + ":" + timePickerOne.getCurrentMinute().toString()+"-"+timePickerTwo.getCurrentHour().toString()+":"+timePickerTwo.getCurrentMinute().toString();
        return time_title;
    }

    public String getTime_string() {
        // Sorts list in place; because each code is one digit, string order matches day order.
        Collections.sort(list);
        String week = "";
        for (String s : list) {
            week += s;
        }
        // With no days selected, the day part becomes "0".
        if (week.equals("")) week = "0";
        // For example, 08:05 to 17:30 with days 3, 1 and 5 gives "0805_1730_135".
        time_string = addZero(timePickerOne.getCurrentHour().toString()) + addZero(timePickerOne.getCurrentMinute().toString()) + "_"+addZero(timePickerTwo.getCurrentHour().toString()) + addZero(timePickerTwo.getCurrentMinute().toString())+"_"+week;
        return time_string;
    }

    /**
     * Stores both strings in the arguments; onCreate reads them back into mParam1 and mParam2.
     */
    public static TimerAndFragment newInstance(String param1, String param2) {
        TimerAndFragment fragment = new TimerAndFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null only when the fragment was created without arguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_timer_and, container, false);
        // Keeps the Unbinder in a field so the bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Both pickers use 24-hour mode, so hours run from 0 to 23, matching the HHMM strings.
        timePickerOne.setIs24HourView(true);
        timePickerTwo.setIs24HourView(true);
        // Each listener rebuilds the tip from the changed picker and the other picker, so both
        // times stay in the text.
        timePickerOne.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                Log.i("onResponse", "change time:" + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                timerTips.setText(getString(R.string.timer_and)+timePicker.getCurrentHour() +getString(R.string.timer_hour) + timePicker.getCurrentMinute() +getString(R.string.timer_min)+"--"+timePickerTwo.getCurrentHour() +getString(R.string.timer_hour) + timePickerTwo.getCurrentMinute()+getString(R.string.timer_min));
            }
        });
        timePickerTwo.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                Log.i("onResponse", "change time:" + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                timerTips.setText(getString(R.string.timer_and) +timePickerOne.getCurrentHour() +getString(R.string.timer_hour) + timePickerOne.getCurrentMinute() +getString(R.string.timer_min)+ "--" +timePicker.getCurrentHour() +getString(R.string.timer_hour) + timePicker.getCurrentMinute()+getString(R.string.timer_min));
            }
        });

        // Sets the first tip from the pickers' current values, before any change has happened.
        timerTips.setText(getString(R.string.timer_and) +timePickerOne.getCurrentHour() +getString(R.string.timer_hour) + timePickerOne.getCurrentMinute() +getString(R.string.timer_min)+"--"+timePickerTwo.getCurrentHour() +getString(R.string.timer_hour) + timePickerTwo.getCurrentMinute()+getString(R.string.timer_min));
        // Assumes the host is TimerActivity; any other host fails this cast.
        TimerActivity activity = (TimerActivity) getActivity();
        // The view is rebuilt when the pager brings the page back, but list survives; clearing it
        // here avoids adding the same days twice.
        list.clear();
        // Only the "and" type seeds the pickers and days from the host; any other type starts with
        // all seven days selected.
        if (activity.getTime_type().equals("and")) {
            // timeOne and timeTwo must be at least four digits in HHMM form; "1730" gives hour 17
            // and minute 30.
            timePickerOne.setCurrentHour(Integer.parseInt(activity.getTimeOne().substring(0, 2)));
            timePickerOne.setCurrentMinute(Integer.parseInt(activity.getTimeOne().substring(2, 4)));
            timePickerTwo.setCurrentHour(Integer.parseInt(activity.getTimeTwo().substring(0, 2)));
            timePickerTwo.setCurrentMinute(Integer.parseInt(activity.getTimeTwo().substring(2, 4)));
            changeColor(activity.getLoopDay());
        } else changeColor(new char[]{'1', '2', '3', '4', '5', '6', '7'});


    }

    /**
     * Marks each day char from '1' to '7' green and appends its code; other chars are skipped. For
     * example, {'1','3','5'} leaves list as [1, 3, 5] with those three toggles green and "every"
     * unchanged.
     */
    public void changeColor(char[] day) {
        for (int i = 0; i < day.length; i++) {
            switch (day[i]) {
                case '1':
                    timerOne.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "1");
                    break;
                case '2':
                    timerTwo.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "2");
                    break;
                case '3':
                    timerThree.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "3");
                    break;
                case '4':
                    timerFour.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "4");
                    break;
                case '5':
                    timerFive.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "5");
                    break;
                case '6':
                    timerSix.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "6");
                    break;
                case '7':
                    timerSeven.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add( "7");
                    break;
            }
        }
        if (list.size() == 7) {
            timerEvery.setTextColor(getResources().getColor(R.color.dp_green));
        }
    }

    /**
     * Toggles one day, or all days for the code "0". A toggle counts as off only when its color
     * equals dp_gray exactly; any other color counts as on, so the tap removes it.
     */
    public void changeColor(View view, String text) {
        TextView tv = (TextView) view;
        if (tv.getCurrentTextColor() == getResources().getColor(R.color.dp_gray)) {

            tv.setTextColor(getResources().getColor(R.color.dp_green));
            list.add(text);

            // Selecting "every" replaces list with 1 to 7, which also drops the "0" just added.
            if (text.equals("0")) {
                timerOne.setTextColor(getResources().getColor(R.color.dp_green));
                timerTwo.setTextColor(getResources().getColor(R.color.dp_green));
                timerThree.setTextColor(getResources().getColor(R.color.dp_green));
                timerFour.setTextColor(getResources().getColor(R.color.dp_green));
                timerFive.setTextColor(getResources().getColor(R.color.dp_green));
                timerSix.setTextColor(getResources().getColor(R.color.dp_green));
                timerSeven.setTextColor(getResources().getColor(R.color.dp_green));
                list.clear();
                for (int i = 1; i < 8; i++) {
                    list.add("" + i);
                }
            }
        } else {
            // Deselecting a single day turns "every" gray, since not all days remain selected.
            if (!text.equals("8")) {
                timerEvery.setTextColor(getResources().getColor(R.color.dp_gray));
            }

            list.remove(text);
            tv.setTextColor(getResources().getColor(R.color.dp_gray));
            // Deselecting "every" turns every day gray and empties list.
            if (text.equals("0")) {
                timerOne.setTextColor(getResources().getColor(R.color.dp_gray));
                timerTwo.setTextColor(getResources().getColor(R.color.dp_gray));
                timerThree.setTextColor(getResources().getColor(R.color.dp_gray));
                timerFour.setTextColor(getResources().getColor(R.color.dp_gray));
                timerFive.setTextColor(getResources().getColor(R.color.dp_gray));
                timerSix.setTextColor(getResources().getColor(R.color.dp_gray));
                timerSeven.setTextColor(getResources().getColor(R.color.dp_gray));
                list.clear();
            }
        }
        // Covers the last missing day: with six days selected, tapping the seventh brings list to
        // seven entries and lights "every".
        if (list.size() == 7) {
            timerEvery.setTextColor(getResources().getColor(R.color.dp_green));
        }
    }

    @OnClick({R.id.timer_one, R.id.timer_two, R.id.timer_three, R.id.timer_four, R.id.timer_five, R.id.timer_six, R.id.timer_seven, R.id.timer_every})
    @Override
    public void onClick(View view) {
        // Maps each toggle id to its day code, and the "every" toggle to "0".
        switch (view.getId()) {
            case R.id.timer_one:
                changeColor(view, "1");
                break;
            case R.id.timer_two:
                changeColor(view, "2");
                break;
            case R.id.timer_three:
                changeColor(view, "3");
                break;
            case R.id.timer_four:
                changeColor(view, "4");
                break;
            case R.id.timer_five:
                changeColor(view, "5");
                break;
            case R.id.timer_six:
                changeColor(view, "6");
                break;
            case R.id.timer_seven:
                changeColor(view, "7");
                break;
            case R.id.timer_every:
                changeColor(view, "0");
                break;
        }
    }

    /**
     * Forwards the URI to the host listener when one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so it is not used after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
