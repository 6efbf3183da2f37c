/*
 * Runs the purchase and trial ("TASTE") flow for the "buy.timer" product and for training
 * programs. loadContent reads the intent, creates the billing processor and shows either the timer
 * or the program purchase fragment. The entry points activateBuy, startTaste and
 * activateBuyWithStream sync the user's buys, read the local Buy, and then start Play billing,
 * show an "already" dialog, or pass the result straight to BuyCompletionHandler. Billing results
 * come back through onActivityResult to the processor and then to onProductPurchased, which
 * forwards them to the listener stored by launchBilling. The fields buy, programId, templateId and
 * progressDialog are written by one step and read by later callbacks.
 */
package by.soldalio.mobiletrainer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.drawer.BaseActivity;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.fragment.BuyProgramFragment;
import by.soldalio.mobiletrainer.fragment.BuyTimerFragment;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.BuySync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.sync.PromoRepository;
import by.soldalio.mobiletrainer.service.PurchaseCallback;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.smartfit.personaltrainer.R;

import java.util.Calendar;
import java.util.UUID;

/**
 * Purchase screen for the timer ("buy.timer") and for training programs. It is passed as the
 * BillingProcessor.IBillingHandler argument when billing is created in initBilling, and the handler overrides below
 * serve that role.
 */
public class BuyActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    /**
     * Created in initBilling from loadContent and released in onDestroy; getPurchaseToken
     * recreates it while it is null.
     */
    private BillingProcessor billing;


    protected BuyService buyService = DbServiceManager.getInstance().getService(BuyService.class);
    /**
     * The local Buy found by the last lookup; null means no record, so BuyCompletionHandler builds
     * a new Buy instead of updating this one.
     */
    private Buy buy = null;

    protected Settings prefs;
    /**
     * Set by launchBilling and cleared in onProductPurchased, so each stored listener receives one
     * purchase result.
     */
    private PurchaseCallback.PurchaseListener pendingCallback;

    private BuyCompletionHandler buyCompletionHandler;
    private MaterialDialog progressDialog;
    private Context context;
    /**
     * Stays -1 when no ProgramItem was passed; for a non-timer sku, BuyCompletionHandler takes the
     * SaveSuccessListener path only when this is not -1 and the state is not TASTE.
     */
    private long templateId = -1;
    /**
     * From the "programId" intent extra; when set, program buys are looked up by this stream id
     * and it becomes the stream id of a newly saved program Buy.
     */
    private String programId = null;

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails details) {
        // The purchased sku is reported as ACTIVE; with buyCompletionHandler as listener this
        // saves the Buy and continues the flow.
        pendingCallback.onPurchased(s, Buy.State.ACTIVE);
        pendingCallback = null;
        SkuDetails skuDetails = billing.getPurchaseListingDetails(s);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        // The overload with skuDetails.priceValue and the content id is used only when it is set; otherwise
        // a bare purchased event is logged.
        if (skuDetails.priceValue != null) {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, s);
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, skuDetails.priceValue, params);
        } else {
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
        }
    }


    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * The listener is stored before billing starts so that onProductPurchased can hand it the result.
     */
    public void launchBilling(Activity fromActivity, String sku, PurchaseCallback.PurchaseListener listener) {
        pendingCallback = listener;
        billing.purchase(fromActivity, sku);
    }

    /**
     * With done false this screen finishes before the next one starts, so Back does not return
     * here; the new screen slides up.
     */
    @Override
    public void startActivityIntent(android.content.Intent intent, boolean done) {
        if (!done) {
            finish();
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_empty);
    }

    /**
     * Reached from loadBuyState when a timer Buy with a stream id exists. An already ACTIVE timer
     * reruns completion as ACTIVE without billing; otherwise a request for ACTIVE starts billing
     * and any other request records TASTE.
     */
    protected void applyTimerState(final Buy.State needState) {
        if (buy.getState() == Buy.State.ACTIVE) {
            buyCompletionHandler.onPurchased("buy.timer", Buy.State.ACTIVE);
        } else if(needState == Buy.State.ACTIVE) {
            startBilling("buy.timer");
        } else {
            buyCompletionHandler.onPurchased("buy.timer", Buy.State.TASTE);
        }
    }

    /**
     * The wait dialog must be assigned before the sync, because loadBuyState and onFailure both
     * dismiss progressDialog.
     */
    public void activateBuy(final String buyToken) {
        progressDialog = DialogHelper.getInstance().showTimedWaitDialog(context, 0L, null);
        BuySync buySync = new BuySync(this);
        buySync.syncUserBuys(new BaseSync.SyncCallback() {
            @Override
            public void onSuccess() {
                loadBuyState(buyToken, Buy.State.ACTIVE);
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Timer buys are read by id; program buys by programId's stream id when set, else by the
     * active Buy for the token.
     */
    protected void loadBuyState(final String buyToken, final Buy.State needState) {
        if (buyToken.equals("buy.timer")) {
            buy = buyService.readById(buyToken);
        } else {
            buy = programId != null ? buyService.readByProgramStreamId(programId) : buyService.readActiveById(buyToken);
        }
        progressDialog.dismiss();
        // A Buy without a stream id counts as no Buy: ACTIVE goes to billing and other states go
        // straight to completion. Example: startTaste("buy.timer") with no local record reaches
        // completion with TASTE, which creates a new Buy.
        if (buy == null || buy.getProgramStreamId() == null || buy.getProgramStreamId().isEmpty()) {
            if (needState == Buy.State.ACTIVE) {
                startBilling(buyToken);
            } else {
                buyCompletionHandler.onPurchased(buyToken, needState);
            }
        } else {
            if (buyToken.equals("buy.timer")) {
                applyTimerState(needState);
            } else {
                showBuyError(buyToken, needState);
            }
        }
    }

    /**
     * Unlike activateBuy, no state checks or billing run: after the sync the Buy is reloaded
     * (readNotFinished when programId is null) and completed as ACTIVE, then the promo for
     * streamId is cancelled.
     */
    public void activateBuyWithStream(final String buyToken, final String streamId) {
        progressDialog = DialogHelper.getInstance().showTimedWaitDialog(context, 0L, null);
        BuySync buySync = new BuySync(this);
        buySync.syncUserBuys(new BaseSync.SyncCallback() {
            @Override
            public void onSuccess() {
                if (buyToken.equals("buy.timer")) {
                    buy = buyService.readById(buyToken);
                } else {
                    buy = programId != null ? buyService.readByProgramStreamId(programId) : buyService.readNotFinished(buyToken);
                }
                progressDialog.dismiss();
                buyCompletionHandler.onPurchased(buyToken, Buy.State.ACTIVE);
                new PromoRepository(context).cancel(streamId);
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * billing.loadOwnedPurchasesFromGoogle() runs on every attempt. When billing.isPurchased(buyToken) holds, the purchase starts only
     * if billing.consumePurchase(buyToken) also holds; otherwise it starts directly.
     */
    protected void startBilling(final String buyToken) {
        // Refreshes the owned-purchases data so isPurchased reflects what Google currently reports
        // for this sku.
        billing.loadOwnedPurchasesFromGoogle();
        if (billing.isPurchased(buyToken)) {
            if (billing.consumePurchase(buyToken)) {
                launchBilling(this, buyToken, buyCompletionHandler);
            } else {
                Toast.makeText(getBaseContext(), R.string.billing_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            launchBilling(this, buyToken, buyCompletionHandler);
        }
    }

    /**
     * Reached only for a program Buy that has a stream id. ACTIVE and TASTE each show an
     * informational dialog and stop; any other state falls through as if there were no Buy.
     */
    protected void showBuyError(final String buyToken, final Buy.State needState) {
        if (buy.getState() == Buy.State.ACTIVE) {
            new DialogBuilders.DialogBuilder(this).newBuilder().cancelable(true).content(R.string.error_already_buy).positiveText(R.string.dialog_button_ok).show();
        } else if (buy.getState() == Buy.State.TASTE) {
            new DialogBuilders.DialogBuilder(this).newBuilder().cancelable(true).content(R.string.error_already_start).positiveText(R.string.dialog_button_ok).show();
        } else {
            if (needState == Buy.State.ACTIVE) {
                startBilling(buyToken);
            } else {
                buyCompletionHandler.onPurchased(buyToken, Buy.State.TASTE);
            }
        }
    }

    /**
     * Same sequence as activateBuy, except loadBuyState is asked for TASTE.
     */
    public void startTaste(final String buyToken) {
        progressDialog = DialogHelper.getInstance().showTimedWaitDialog(context, 0L, null);
        BuySync buySync = new BuySync(this);
        buySync.syncUserBuys(new BaseSync.SyncCallback() {
            @Override
            public void onSuccess() {
                loadBuyState(buyToken, Buy.State.TASTE);
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Blocks the caller until billing.getPurchaseListingDetails(sku) is non-null or 300000 attempts have run. Attempts
     * count only while billing is non-null; a null billing is recreated first. Returns null when
     * nothing was found.
     */
    public String getPurchaseToken(String sku) {
        SkuDetails skuDetails = null;
        int attempts = 0;
        int timePeriod = 300000;
        while (attempts < timePeriod && skuDetails == null) {
            if (billing != null) {
                skuDetails = billing.getPurchaseListingDetails(sku);
                attempts++;
            } else {
                initBilling();
            }
        }
        // The value returned is the listing's priceText.
        return skuDetails != null ? skuDetails.priceText : null;
    }

    /**
     * Returns the part of skuDetails.title before the first "(", with any trailing space kept: "Pro
     * Plan (App)" gives "Pro Plan ". The whole string is returned when there is no "(", and null
     * when billing.getPurchaseListingDetails returns null.
     */
    public String getProductTitle(String sku) {
        SkuDetails skuDetails = billing.getPurchaseListingDetails(sku);
        return skuDetails == null ? null : skuDetails.title.split("\\(")[0];
    }


    @Override
    protected void loadContent() {
        // Kept so the nested callbacks can open dialogs with this activity as their context.
        context = this;
        buyCompletionHandler = new BuyCompletionHandler();
        prefs = Settings.getInstance();
        initBilling();

        ProgramItem programItem = (ProgramItem) getIntent().getSerializableExtra("inputData");
        programId = getIntent().getStringExtra("programId");

        // No extras opens the timer fragment. A programId without a ProgramItem cannot continue,
        // so it shows a billing error and goes back. A ProgramItem supplies templateId and is
        // passed on under "inputData".
        if (programItem == null && programId == null) {
            replaceFragment(BuyTimerFragment.class, true, null);
        } else if (programItem == null) {
            Toast.makeText(this, R.string.billing_error, Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            templateId = programItem.getTemplateId();
            Bundle bundle = new Bundle();
            bundle.putSerializable("inputData", programItem);
            replaceFragment(BuyProgramFragment.class, true, bundle);
        }
    }

    protected void initBilling() {
        // prepare billing service
        billing = new BillingProcessor(this, getString(R.string.rsa_key), this);
    }


    /**
     * finishAffinity closes this activity and the ones below it in the task, so the activity
     * started next runs without the old stack.
     */
    protected void restartTask() {
        android.support.v4.app.ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // if billing service doesn't handle result process manually
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        if (billing != null) {
            billing.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause so the wait dialog is not left attached when the screen goes to the
        // background.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        ImageLoader.getInstance().trimCache();
        super.onStop();
    }


    /**
     * The single completion step for every path: it builds or updates the Buy and then picks one
     * of two save routes.
     */
    class BuyCompletionHandler implements PurchaseCallback.PurchaseListener {

        @Override
        public void onPurchased(String sku, Buy.State buyState) {
            progressDialog = DialogHelper.getInstance().showTimedWaitDialog(context, 0L, null);
            // A reused Buy keeps its id, unique id, name and token; a new one gets the sku as id,
            // a random unique id, the title before "(" and the user token.
            Buy saveBuy = buy != null ? buy : new Buy();
            if (buy == null) {
                saveBuy.setBuyId(sku);
                saveBuy.setBuyUniqueId(UUID.randomUUID().toString());
                saveBuy.setName(getProductTitle(sku));
                saveBuy.setUserToken(prefs.getToken());
            }
            saveBuy.setState(buyState);
            saveBuy.setDate(Calendar.getInstance().getTimeInMillis());

            final Buy finalBuy = saveBuy;

            BuySync buySync = new BuySync(getApplicationContext());
            // Timer buys (paid or trial) and paid program buys with a templateId go through
            // SaveSuccessListener. Anything else, such as a program trial, is saved locally once
            // the remote save completes, and this screen then closes. Example: a program sku with
            // TASTE takes the else branch.
            if (sku.equals("buy.timer") || (buyState != Buy.State.TASTE && templateId != -1)) {
                if (!sku.equals("buy.timer")) {
                    // This id later becomes the new Program's stream id, linking the purchase to
                    // the program.
                    saveBuy.setProgramStreamId(programId == null ? UUID.randomUUID().toString() : programId);
                }
                buySync.saveBuyWithCallbacks(finalBuy, new SaveSuccessListener(finalBuy), new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        progressDialog.hide();
                        Toast.makeText(getBaseContext(), R.string.load_data_error, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                buySync.saveBuyWithCallbacks(finalBuy, new com.google.android.gms.tasks.OnCompleteListener() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task task) {
                        buyService.save(finalBuy);
                        prefs.setUniqueBuyId(finalBuy.getBuyUniqueId());
                        prefs.saveSettings();
                        clearBackStack();
                        finish();
                    }
                }, new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        progressDialog.hide();
                        Toast.makeText(getBaseContext(), R.string.load_data_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * Runs after the remote save completes; the Buy is saved locally first so later lookups in
         * this or the next screen find it.
         */
        class SaveSuccessListener implements com.google.android.gms.tasks.OnCompleteListener {

            private Buy buy;

            public SaveSuccessListener(Buy buy) {
                this.buy = buy;
            }

            @Override
            public void onComplete(com.google.android.gms.tasks.Task task) {
                buyService.save(buy);

                if (buy.getBuyId().equals("buy.timer")) {
                    // A taste timer marks the session active; a paid timer calls billing.consumePurchase with
                    // the buy id. Both then open EmptyProgramActivity and close this screen.
                    if(buy.getState().equals(Buy.State.TASTE)) {
                        Settings.setSessionActive(true);
                        prefs.saveSettings();
                    }
                    else {
                        billing.consumePurchase(buy.getBuyId());
                    }
                    Intent intent = new Intent(BuyActivity.this, EmptyProgramActivity.class);
                    startActivityIntent(intent, false);

                    progressDialog.dismiss();
                } else {
                    // Program purchases record the Buy's unique id in the settings before
                    // branching on programId.
                    prefs.setUniqueBuyId(buy.getBuyUniqueId());
                    prefs.saveSettings();
                    // A null programId means a new program: the sku is consumed and a Program is
                    // built from the stored template and the user's sex.
                    if (programId == null) {
                        billing.consumePurchase(buy.getBuyId());

                        TemplateService templateService = DbServiceManager.getInstance().getService(TemplateService.class);
                        ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
                        Template template = templateService.readById(templateId);
                        Program program = new Program();

                        program.setStreamId(buy.getProgramStreamId());
                        program.setTargetServerId(template.getTargetServerId());
                        program.setPriorityServerId(template.getPriorityServerId());
                        program.setExistExperience(template.getExistsExperience());
                        program.setSexStr(prefs.getSex().toString());
                        program.setBuyCode(template.getBuyCode());
                        program.setCountDay(template.getNumberInWeek());

                        // The previous current program is paused before the new one is saved as
                        // ACTIVE, so only the new one stays active.
                        Program currentProgram = programService.getCurrentProgram();
                        if (currentProgram != null) {
                            currentProgram.setStatus(Program.Status.PAUSE);
                            programService.save(currentProgram);
                        }
                        program.setStatus(Program.Status.ACTIVE);
                        programService.save(program);

                        FirebaseProgramSync programSync = new FirebaseProgramSync(getApplicationContext());
                        // The remote program is created with the template's number of base weeks.
                        programSync.createRemoteProgram(program, template.getWeeksBase().size());

                        prefs.setUniqueBuyId(buy.getBuyUniqueId());
                        prefs.setTemplateId(templateId);

                        // The processing flag makes EmptyProgramActivity.routeToStartScreen open
                        // exercise selection for this templateId.
                        Settings.setProcessing(true);
                        prefs.saveSettings();
                        restartTask();
                        Intent intent = new Intent(BuyActivity.this, EmptyProgramActivity.class);
                        startActivityIntent(intent, false);

                        progressDialog.dismiss();
                    } else {
                        // An existing stream id means the program already exists, so only the
                        // dialog is closed and the user is returned.
                        progressDialog.dismiss();
                        onBackPressed();
                    }
                }
            }
        }
    }
}
