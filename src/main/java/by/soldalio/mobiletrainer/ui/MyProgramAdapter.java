package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.training.view.ProgramCardHolder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class MyProgramAdapter extends BaseRecyclerAdapter {

    private List<ProgramItem> programs;
    private ProgramCardHolder.ProgramRemoveListener removeListener;

    public MyProgramAdapter(List<ProgramItem> programs, OnItemClickListener listener, ProgramCardHolder.ProgramRemoveListener removeListener) {
        super(listener);

        setPrograms(programs);
        this.removeListener = removeListener;
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    /**
     * A null list becomes an empty one, and the list is kept by reference. This runs from the
     * constructor too, before removeListener is set. Holders read removeListener only when they
     * are created.
     */
    public void setPrograms(List<ProgramItem> programs) {
        this.programs = programs;
        if (programs == null) {
            this.programs = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_my_program, parent, false);

        // Every card gets the same remove listener.
        return new ProgramCardHolder(view, removeListener);
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

}
