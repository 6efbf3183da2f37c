/*
 * Lists the weekly plan of the program whose id comes from the "programId" long argument, using
 * WeekProgramAdapter in a vertical RecyclerView with extra space above and below the items.
 * Tapping the terms link opens ArticleFragment through navigation with a fixed bundle.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.WeekProgramAdapter;
import by.soldalio.mobiletrainer.training.view.TermsOfUseHolder;

import com.smartfit.personaltrainer.R;

public class WeekDescriptionFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected WeekProgramAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_description_week;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.descriptionRecyclerView);
    }

    @Override
    protected void setupViews() {
        // getLong returns 0 when "programId" is missing from the arguments.
        adapter = new WeekProgramAdapter(null, getArguments().getLong("programId"),
                new TermsOfUseHolder.TermsClickListener() {
                    @Override
                    public void onTermsClick() {
                        // A new bundle is built on each tap, so repeated taps never share state.
                        Bundle bundle = new Bundle();
                        bundle.putString(" articleServiceId", "number");
                        navigation.replaceFragment(ArticleFragment.class, true, bundle);
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.TopSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.indent_ssmall)));
        // The bottom gap is button_action_size plus indent_xlarge; for example, 56 px and 32 px
        // give 88 px of space below the list.
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.BottomSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.button_action_size)
                        + getResources().getDimensionPixelSize(R.dimen.indent_xlarge)));
    }
}
