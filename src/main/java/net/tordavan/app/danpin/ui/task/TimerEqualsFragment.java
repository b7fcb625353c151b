/*
 * Lets the user pick a time of day and a set of weekdays for a timer, and encodes that choice as
 * strings. When its view is created, it binds its views and switches the picker to 24-hour mode.
 * It then either restores a saved time and day set from the hosting TimerActivity or starts with
 * all seven days selected. A tap on a day label goes to onClick, which maps the label to a key
 * from "0" (every day) to "7" and toggles it through changeColor(View, String); that method keeps
 * the label colors and the shared list of selected days in step. The host reads the result through
 * getTime_title and getTime_string, which both need the views to be bound.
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
 * Use the {@link TimerEqualsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TimerEqualsFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the selected days as one-character strings from "1" to "7". The green or gray colors
     * of the day labels mirror its contents, and a size of 7 is what marks every day as selected.
     */
    List<String> list = new ArrayList<>();
    /**
     * Copies of the last values built by getTime_title and getTime_string.
     */
    String time_title="";
    String time_string="";

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Pads a one-character number to two digits; for example, "5" becomes "05". "12" and an empty
     * string come back unchanged.
     */
    public String addZero(String s) {
        if (s.length() == 1) {
            return "0" + s;
        } else {
            return s;
        }
    }

    /**
     * Builds hour:minute from the picker without padding, so 9:05 gives "9:5". This only works
     * while the view is bound, because timePicker is null before onCreateView and after
     * onDestroyView.
     */
    public String getTime_title() {
        time_title=timePicker.getCurrentHour().toString()+":"+timePicker.getCurrentMinute().toString();
        return time_title;
    }

    public String getTime_string() {
        // Sorts the shared list in place. Every entry is a single digit, so string order matches
        // day order.
        Collections.sort(list);
        String s="";
        for (String item : list) {
            s = s + item;
        }
        // An empty selection is encoded as the single day string "0".
        if (s.equals("")) {
            s = "0";
        }
        // The result has the form HHMM_HHMM_days, with the same picker time written twice. For
        // example, 7:05 with days 3 and 1 selected gives "0705_0705_13".
        time_string= addZero(timePicker.getCurrentHour().toString()) + addZero(timePicker.getCurrentMinute().toString()) + "_" +
                addZero(timePicker.getCurrentHour().toString()) + addZero(timePicker.getCurrentMinute().toString()) +
                "_" + s;
        return time_string;
    }

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private TimerEqualsFragment.OnFragmentInteractionListener mListener;

    @BindView(R.id.timePicker)
    TimePicker timePicker;
    @BindView(R.id.timer_every)
    TextView timerEvery;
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
    @BindView(R.id.timer_tips)
    TextView timerTips;
    /**
     * Returned by ButterKnife.bind in onCreateView. onDestroyView uses it to null the bound view
     * fields.
     */
    Unbinder unbinder;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TimerEqualsFragment.
     */
    public static TimerEqualsFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle attached with setArguments so that onCreate can read them
        // back, including when the system recreates the fragment.
        TimerEqualsFragment fragment = new TimerEqualsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TimerEqualsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment is built with the plain constructor instead of
        // newInstance, and then both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_timer_equals, container, false);
        // Binding has to come before initView, because initView reads and writes the bound views.
        unbinder = ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView() {
        // In 24-hour mode the hour runs from 0 to 23, which addZero turns into the two-digit hour
        // that getTime_string writes.
        timePicker.setIs24HourView(true);
        // Shows the picker's starting time in the tips label. The listener set below keeps this
        // text current as the user changes the time.
        timerTips.setText(getString(R.string.timer_equals) + ":" + timePicker.getCurrentHour() + getString(R.string.timer_hour) + timePicker.getCurrentMinute() + getString(R.string.timer_min));
        Log.i("onResponse", "init time:" + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Log.i("onResponse", "change time:" + view.getCurrentHour() + ":" + view.getCurrentMinute());
                timerTips.setText(getString(R.string.timer_equals) + ":" + view.getCurrentHour() + getString(R.string.timer_hour) + view.getCurrentMinute() + getString(R.string.timer_min));
            }
        });
        // The host must be a TimerActivity or this cast throws ClassCastException. The host
        // supplies the saved timer type, time and days.
        TimerActivity timerActivity = (TimerActivity) getActivity();
        // list belongs to the fragment and outlives the view, so clearing it first stops entries
        // from piling up each time the view is recreated.
        list.clear();
        // Only a saved timer of type "equals" is restored. getTimeOne is read as HHMM, so "0730"
        // sets 7:30; it must begin with four digits or substring or parseInt throws.
        if (timerActivity.getTime_type().equals("equals")) {
            timePicker.setCurrentHour(Integer.parseInt(timerActivity.getTimeOne().substring(0, 2)));
            timePicker.setCurrentMinute(Integer.parseInt(timerActivity.getTimeOne().substring(2, 4)));
            char[] arr = timerActivity.getLoopDay();
            changeColor(arr);
        } else {
            // Any other timer type starts with all seven days selected, which also turns
            // timerEvery green.
            char[] arr = {'1', '2', '3', '4', '5', '6', '7'};
            changeColor(arr);
        }
    }

    /**
     * Selects the days named by the digits in arr by turning their labels green and appending them
     * to list; characters other than '1' to '7' are skipped. For example, "135" leaves list as [1,
     * 3, 5]. It only turns labels green, so unlisted labels keep whatever color they already have.
     */
    public void changeColor(char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            switch (arr[i]) {
                case '1':
                    timerOne.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("1");
                    break;
                case '2':
                    timerTwo.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("2");
                    break;
                case '3':
                    timerThree.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("3");
                    break;
                case '4':
                    timerFour.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("4");
                    break;
                case '5':
                    timerFive.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("5");
                    break;
                case '6':
                    timerSix.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("6");
                    break;
                case '7':
                    timerSeven.setTextColor(getResources().getColor(R.color.dp_green));
                    list.add("7");
                    break;
                default:break;
            }
        }

        // timerEvery turns green only when list holds seven entries.
        if (list.size() == 7) {
            timerEvery.setTextColor(getResources().getColor(R.color.dp_green));
        }
    }

    /**
     * Passes uri to the host only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context has to implement OnFragmentInteractionListener, otherwise attaching
        // fails with a RuntimeException.
        if (context instanceof TimerEqualsFragment.OnFragmentInteractionListener) {
            mListener = (TimerEqualsFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, because the fragment can outlive its view. The next
        // onCreateView binds again and reruns initView.
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Toggles one label. A label whose color is exactly dp_gray counts as unselected and gets
     * selected; any other color counts as selected and gets cleared. Key "0" is the every-day
     * label and acts on all seven days at once.
     */
    public void changeColor(View v, String s) {
        TextView textView = (TextView) v;
        if (textView.getCurrentTextColor() == getResources().getColor(R.color.dp_gray)) {
            textView.setTextColor(getResources().getColor(R.color.dp_green));
            // For key "0", the entry just added is thrown away below when list is replaced by "1"
            // to "7".
            list.add(s);
            if (s.equals("0")) {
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
            // Unless the key is "8", deselecting also turns timerEvery gray, because the set of
            // days is no longer complete.
            if (!s.equals("8"))
                timerEvery.setTextColor(getResources().getColor(R.color.dp_gray));
            // remove(Object) takes out the first matching entry and does nothing if s is absent.
            // With "0" it finds nothing, and list is then cleared below.
            list.remove(s);
            textView.setTextColor(getResources().getColor(R.color.dp_gray));
            if (s.equals("0")) {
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
        // Selecting the days one at a time turns timerEvery green here. For example, list [1, 2,
        // 3, 4, 5, 6] plus "7" reaches size 7.
        if (list.size() == 7)
            timerEvery.setTextColor(getResources().getColor(R.color.dp_green));
    }

    /**
     * Each label id maps to a key: timer_every to "0", and timer_one to timer_seven to "1" to "7".
     * An id not listed matches no case and does nothing.
     */
    @Override
    @OnClick({R.id.timer_every, R.id.timer_one, R.id.timer_two, R.id.timer_three, R.id.timer_four, R.id.timer_five, R.id.timer_six, R.id.timer_seven})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timer_every:
                changeColor(view, "0");
                break;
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
        }
    }
}
