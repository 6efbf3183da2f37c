/*
 * Shows the purchase screen for one training program. setupViews reads the ProgramItem argument,
 * fills the title and week count, and hides the free-trial link when a Buy record already exists.
 * It then starts three things together: a pager adapter, a realtime database listener that loads
 * the program's images, and a background task that fetches the price. The image listener rebuilds
 * the pager and a row of radio-button page indicators on each data change, while the page listener
 * only rescales those indicators, so their count has to match the adapter's. Clicks on buy, free,
 * promo and close go through onClick, and every purchase action casts getActivity to BuyActivity.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.callback.PageChangeAdapter;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.model.BuyProgram;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.PromoRepository;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.ui.pager.BuyProgramPagerAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class BuyProgramFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager imagePager;
    private TextView countWeekView;
    private TextView priceView;
    private TextView titleView;
    private TextView promoView;
    private TextView freeView;
    protected RadioGroup navigationGroup;
    private ProgressBar loadProgress;
    private String programId;
    private BuyProgramPagerAdapter adapter;
    /**
     * Static, so all instances share it; each instance narrows it to buy_images, then the app
     * language, then programId, both when attaching and when removing its listener.
     */
    private static DatabaseReference buyImagesRef = FirebaseDatabase.getInstance().getReference("buy_images");
    /**
     * Kept so onDestroy can remove this exact listener instance, since listeners are removed by
     * reference.
     */
    private ValueEventListener valueListener;
    /**
     * Local Buy record for programId, or null when there is none; read in setupViews and again by
     * LoadPriceTask to choose the price text.
     */
    private Buy buy;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_program;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The shared toolbar is hidden and the layout draws under it; the screen uses its own
        // close button instead.
        this.navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        toolbar.setVisibility(View.GONE);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.closeBtn).setOnClickListener(this);
        view.findViewById(R.id.btnBuy).setOnClickListener(this);

        promoView = (TextView) view.findViewById(R.id.promo);
        freeView = (TextView) view.findViewById(R.id.free);
        titleView = (TextView) view.findViewById(R.id.title);
        priceView = (TextView) view.findViewById(R.id.priceProgram);
        countWeekView = (TextView) view.findViewById(R.id.countWeek);
        imagePager = (ViewPager) view.findViewById(R.id.imageViewPager);
        loadProgress = (ProgressBar) view.findViewById(R.id.loadImageProgressBar);
        navigationGroup = (RadioGroup) view.findViewById(R.id.navigationGroup);
    }

    @Override
    protected void setupViews() {
        // Requires a ProgramItem under "inputData". Only the first comma-separated part of the
        // target name goes into the title. For example, "A,B" shows "A", and a string with no comma
        // is used whole.
        ProgramItem program = (ProgramItem) getArguments().getSerializable("inputData");
        String[] levels = program.getTargetName().split(",");
        // Title placeholders in order: the first target level, then the priority or the
        // priority_empty string when the priority is null, then days per week.
        titleView.setText(getResources().getString(R.string.buy_program_title, levels[0], (program.getPriority() != null) ? program.getPriority() : getContext().getString(R.string.priority_empty), program.getDaysPerWeek()));
        freeView.setOnClickListener(this);
        promoView.setOnClickListener(this);
        programId = program.getProgramId();
        BuyService buyS = DbServiceManager.getInstance().getService(BuyService.class);
        // The record is read after closeNotStarting, so readById sees any change that call makes.
        buyS.closeNotStarting();
        buy = buyS.readById(programId);
        // an existing purchase record means the free trial was already used
        if (buy != null) freeView.setVisibility(View.GONE);
        // Without a programId the promo link is hidden; a promo code is only ever activated
        // together with programId in storeScreenName.
        if (programId == null) promoView.setVisibility(View.GONE);
        countWeekView.setText(getResources().getString(R.string.buy_open_count_week, program.getWeekCount()));
        freeView.setText(getUnderlinedText(R.string.buy_free_two_week));
        promoView.setText(getUnderlinedText(R.string.buy_promo));
        adapter = new BuyProgramPagerAdapter(getContext());
        // Registered before any images arrive; on each page change it reads adapter.getCount and
        // the children of navigationGroup.
        setupPagerListener();
        attachValueListener();
        // The price lookup runs off the main thread, and its result is applied in onPostExecute,
        // possibly before or after the images arrive.
        new LoadPriceTask().execute();
    }

    /**
     * Handles a promo code typed in the dialog. An empty string shows the error toast and sends no
     * request. Any other code is checked by PromoRepository as a PROGRAM promo, and on success
     * BuyActivity activates the purchase of programId with that code.
     */
    protected void storeScreenName(final String code) {
        if (code.isEmpty())
            Toast.makeText(getContext(), R.string.error_promo, Toast.LENGTH_SHORT).show();
        else {
            PromoRepository promoRepository = new PromoRepository(getContext());
            promoRepository.checkPromo(code, PromoRepository.PromoType.PROGRAM, new BaseSync.SyncCallback() {
                @Override
                public void onSuccess() {
                    ((BuyActivity) getActivity()).activateBuyWithStream(programId, code);
                }

                @Override
                public void onFailure() {
                    Toast.makeText(getContext(), R.string.error_promo, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Puts one UnderlineSpan over the whole string, from 0 to its length, so the free and promo
     * labels read as links.
     */
    protected SpannableString getUnderlinedText(int textRes) {
        String string = getContext().getResources().getString(textRes);
        SpannableString spanString = new SpannableString(string);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanString.setSpan(underlineSpan, 0, string.length(), 0);
        return spanString;
    }

    /**
     * Whatever text the user enters in the promo dialog goes straight to storeScreenName.
     */
    protected void showPromoDialog() {
        DialogHelper.getInstance().showPromoInputDialog(getContext(), new DialogHelper.TextInputCallback() {
            @Override
            public void onInput(String content) {
                storeScreenName(content);
            }
        });
    }

    protected void attachValueListener() {
        valueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child of the snapshot holds one image value, and children are numbered in
                // the order getChildren returns them. For example, three children give BuyPrograms
                // with indexes 0, 1 and 2.
                List<BuyProgram> data = new ArrayList<>();
                int i = 0;
                for (DataSnapshot programSnapshot : dataSnapshot.getChildren()) {
                    String programImage = programSnapshot.getValue(String.class);
                    data.add(new BuyProgram(i, programImage));
                    i++;
                }
                showPrograms(data);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel only the progress bar is hidden; the pager and indicators keep what
                // they showed before.
                hideProgress();
            }
        };
        // The listener keeps running and fires again whenever data at this path changes, each time
        // replacing the pager items and indicators.
        buyImagesRef.child(I18n.getLanguageApp()).child(programId).addValueEventListener(valueListener);
    }

    private void showPrograms(List<BuyProgram> programs) {
        adapter.setItems(programs);
        imagePager.setAdapter(adapter);
        // Old indicators are cleared first so repeated data changes don't stack extra radio
        // buttons.
        navigationGroup.removeAllViews();
        addRadioButtons(programs.size());
        hideProgress();
    }

    /**
     * Adds count disabled radio buttons, each indent_xmedium square with an indent_small margin on
     * both sides. The first is scaled to 1.0 and checked, and the rest to 0.8, which matches the
     * pager's starting position 0. With count 0 nothing is added or checked.
     */
    protected void addRadioButtons(int count) {
        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.indent_small);
        int sizeRadioButton = getActivity().getResources().getDimensionPixelSize(R.dimen.indent_xmedium);
        for (int i = 0; i < count; i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(sizeRadioButton, sizeRadioButton);
            params.leftMargin = margin;
            params.rightMargin = margin;
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_button, null, false);
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.radio_button_big);
            radioButton.setScaleX((i == 0) ? 1.0f : 0.8f);
            radioButton.setScaleY((i == 0) ? 1.0f : 0.8f);
            // Disabled so a tap on a dot can't change the check; the dots only mirror the pager.
            radioButton.setEnabled(false);
            navigationGroup.addView(radioButton, params);
        }
        if (count > 0) ((RadioButton) navigationGroup.getChildAt(0)).setChecked(true);
    }


    private void setupPagerListener() {
        imagePager.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                // enlarge the indicator of the current page, shrink the others
                for (int i = 0; i < adapter.getCount(); i++) {
                    RadioButton radioButton = (RadioButton) navigationGroup.getChildAt(i);
                    float scale = (i == position) ? 1.0f : 0.8f;
                    radioButton.setScaleX(scale);
                    radioButton.setScaleY(scale);
                }
            }
        });
    }

    private void hideProgress() {
        loadProgress.setVisibility(View.GONE);
    }

    /**
     * Buy and free hand programId to BuyActivity, promo opens the code dialog, and close acts like
     * the back button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                getActivity().onBackPressed();
                break;
            case R.id.btnBuy:
                ((BuyActivity) getActivity()).activateBuy(programId);
                break;
            case R.id.promo:
                showPromoDialog();
                break;
            case R.id.free:
                ((BuyActivity) getActivity()).startTaste(programId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Detached before the references are cleared, so no later data change reaches showPrograms
        // on a destroyed fragment.
        buyImagesRef.child(I18n.getLanguageApp()).child(programId).removeEventListener(valueListener);
        valueListener = null;
        adapter = null;
        imagePager.setAdapter(null);
        super.onDestroy();

    }

    /**
     * Gets the display price for programId on a background thread from
     * BuyActivity.getPurchaseToken and writes it to priceView on the main thread.
     */
    private class LoadPriceTask extends AsyncTask<Void, Void, Void> {
        protected String price;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                price = ((BuyActivity) getActivity()).getPurchaseToken(programId);
            } catch (Exception e) {
                // Any exception here leaves price null, which onPostExecute treats as no price.
                Log.e("thread", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // After a finished trial (FINISH_TASTE), the week-count text becomes the continue
                // message and the price is shown if there is one, with no toast when it is
                // missing. In every other case a price is shown only while the fragment is still
                // added, and a missing price or a detached fragment gives the billing error toast.
                if (buy != null && buy.getState() == Buy.State.FINISH_TASTE) {
                    if (getContext() != null) {
                        countWeekView.setText(getResources().getString(R.string.buy_open_continue));
                    }
                    if (price != null) {
                        priceView.setText(price);
                    }
                } else if (price != null && isAdded()) {
                    priceView.setText(price);
                } else
                    Toast.makeText(getContext(), R.string.billing_error_cost, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Failures while updating the views are only logged, so a late result never
                // crashes the screen.
                Log.e("thread", e.getMessage(), e);
            }
        }
    }
}
