/*
 * Pages through purchasable programs using the shared recycling pager, inflating item_buy_program
 * for each page and filling it with a BuyProgramHolder. The list starts empty and is replaced
 * through setItems.
 */
package by.soldalio.mobiletrainer.ui.pager;

import android.content.Context;
import android.view.View;

import by.soldalio.mobiletrainer.model.BuyProgram;
import by.soldalio.mobiletrainer.ui.view.BuyProgramHolder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class BuyProgramPagerAdapter extends RecyclingPagerAdapter<BuyProgram>{

    /**
     * Starts with an empty list, so getCount is zero until setItems supplies programs.
     */
    public BuyProgramPagerAdapter(Context context) { super(context, new ArrayList<BuyProgram>()); }

    @Override
    protected void bindView(int position, View view, BuyProgram item) {
        new BuyProgramHolder(view).bind(item);
    }

    public void setItems(List<BuyProgram> programs){
        // Swaps only the list reference; the pager learns of it only when the caller calls
        // notifyDataSetChanged.
        items = programs;
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_buy_program;
    }
}
