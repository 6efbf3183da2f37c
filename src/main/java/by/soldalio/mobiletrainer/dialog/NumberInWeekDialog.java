/*
 * Dialog that lets the user page through a list of training-day counts and pick one.
 * onCreateDialog runs initViews, which reads the "inputData", "daysList" and "title" arguments and
 * builds the window. It then wires the choose button and title, and last fills the pager and adds
 * one indicator radio button per count. Choosing posts an IntHolderAlt holding the visible page's
 * count on the default EventBus, and back posts -1 instead. PageChangeListener keeps the radio
 * group in step with the pager.
 */
package by.soldalio.mobiletrainer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.ui.pager.NumberInWeekPagerAdapter;
import by.soldalio.mobiletrainer.callback.PageChangeAdapter;
import by.soldalio.mobiletrainer.model.DayItem;
import by.soldalio.mobiletrainer.model.InputData;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class NumberInWeekDialog extends DialogFragment {

    protected TextView titleView;
    protected String title;
    protected View container;
    protected ViewPager viewPager;
    protected View chooseButton;
    protected NumberInWeekDialog.PageChangeListener pageListener;
    protected NumberInWeekPagerAdapter numberAdapter;
    protected RadioGroup navigationGroup;
    /**
     * Day counts to offer, in page order: page i shows daysList.get(i).
     */
    List<Integer> daysList;

    private Dialog dialog;
    private InputData inputData;

    private void setupClickListeners() {
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // An empty list has no pages, so nothing is posted and the dialog just closes.
                if(daysList.isEmpty())
                	return;
                de.greenrobot.event.EventBus.getDefault().post(
                        new by.soldalio.mobiletrainer.holder.IntHolderAlt(daysList.get(viewPager.getCurrentItem())));
            }
        });
        titleView.setText(title);
    }

    private void setupPager(){
        addRadioButtons(daysList.size());
        numberAdapter = new NumberInWeekPagerAdapter(getContext(),
                buildDayItems(daysList));
        pageListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setAdapter(numberAdapter);
        // Checks the indicator for page 0 directly, because the listener reacts only to page
        // changes.
        pageListener.selectPage(0);
    }

    /**
     * Builds one DayItem per entry, holding its index, its count and a new InputData with the
     * caller's level. The last setDaysPerWeek call decides the stored value, so for daysList [3,
     * 4, 5] item 1 stores 4.
     */
    protected List<DayItem> buildDayItems(List<Integer> daysList) {
        List<DayItem> list = new ArrayList<>();
        for(int i = 0; i < daysList.size(); i++) {
        	InputData dayItemInputData = new InputData();
        	dayItemInputData.setDaysPerWeek(daysList.size());
        	dayItemInputData.setLevel(inputData.getLevel());
        	dayItemInputData.setDaysPerWeek(inputData.getDaysPerWeek());
        	dayItemInputData.setDaysPerWeek(daysList.get(i).intValue());
            list.add(new DayItem(i, daysList.get(i).intValue(), dayItemInputData));
        }
        return list;
    }

    protected void initViews(){
        // A missing "inputData" argument falls back to an empty InputData, so buildDayItems can
        // still read a level.
        inputData = (InputData) getArguments().getSerializable("inputData");
        if(inputData == null)
            inputData = new InputData();
        daysList = getArguments().getIntegerArrayList("daysList");
        title = getArguments().getString("title");
        dialog =  new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                // Back always closes the dialog and posts -1 in place of a day count.
                dismiss();
                de.greenrobot.event.EventBus.getDefault().post(
                        new by.soldalio.mobiletrainer.holder.IntHolderAlt(-1));
            }
        };

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_number_in_week, null);
        dialog.getWindow().setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.title);
        chooseButton = contentView.findViewById(R.id.chooseButton);
        viewPager =(ViewPager) contentView.findViewById(R.id.numberInWeekViewPager);
        navigationGroup = (RadioGroup) contentView.findViewById(R.id.navigationGroup);
        container = contentView.findViewById(R.id.container);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Indicators are sized from dimension resources and disabled, so they only mirror the current
     * page and cannot be tapped to change it.
     */
    protected void addRadioButtons(int count) {

        int indentSize = getActivity().getResources().getDimensionPixelSize(R.dimen.indent_small);
        int radioWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.indent_xmedium);

        for (int i = 0; i < count; i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioWidth,
                    radioWidth);
            params.leftMargin = indentSize;
            params.rightMargin = indentSize;
            RadioButton button = (RadioButton) LayoutInflater.from(getActivity())
                    .inflate(R.layout.radio_button, null, false);
            button.setButtonDrawable(null);
            button.setBackgroundResource(R.drawable.radio_button_drawable_red);
            button.setEnabled(false);
            navigationGroup.addView(button, params);
        }



    }

    /**
     * The checked button is the child at the selected item's position, which buildDayItems set
     * equal to the item's page index.
     */
    private class PageChangeListener extends PageChangeAdapter {
        @Override
        public void onPageSelected(int newPagerPosition) {
            selectPage(newPagerPosition);
        }

        public void selectPage(int newPagerPosition) {
            // Positions at or past the adapter's count are ignored.
            if (numberAdapter.getCount() > newPagerPosition) {
                DayItem dayItem = numberAdapter.getItem(newPagerPosition);
                RadioButton radioButton = (RadioButton) navigationGroup.getChildAt(dayItem.getPosition());
                radioButton.setChecked(true);
            }
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        initViews();
        setupClickListeners();
        setupPager();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores inputData under "SaveState" along with the fragment's own state.
        if(outState == null){
            outState = new Bundle();
        }
        outState.putSerializable("SaveState", inputData);
        super.onSaveInstanceState(outState);
    }
}
