/*
 * Lists exercises, each row showing a name and an icon loaded at 256 by 256 through ImageLoader.
 * Rows are read from the list passed to the constructor, which is kept by reference. A holder
 * remembers its icon URL, so updateIcon can clear the icon by loading null or load it again later.
 */
package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class ExerciseDictionaryAdapter extends BaseRecyclerAdapter {

    /**
     * Kept by reference; getItemCount and getItem read its current contents.
     */
    protected List<Exercise> exercises;

    public ExerciseDictionaryAdapter(List<Exercise> exercises, OnItemClickListener listener) {
        super(listener);
        this.exercises = exercises;
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_exercise_dictionary, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    public static class ExerciseViewHolder extends BaseViewHolder {
        protected ImageView icon;
        protected TextView name;
        /**
         * Last URL bound, kept so updateIcon(true) can reload it after the icon has been hidden.
         */
        protected String iconUrl;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View view) {
            icon = (ImageView) view.findViewById(R.id.iconImageView);
            name = (TextView) view.findViewById(R.id.nameTextView);
        }

        protected void loadIcon(String url) {
            // Called with null from updateIcon(false) to hide the icon.
            ImageLoader.getInstance().displayImageSized(icon, url, 256, 256);
        }

        @Override
        public void bindItem(Object item) {
            Exercise exercise = (Exercise) item;
            // A null item leaves the holder's previous name and icon in place, which on a recycled
            // holder means the content of an earlier row.
            if (exercise != null) {
                // getName() returns an object whose toString() supplies the shown text.
                name.setText(exercise.getName().toString());
                iconUrl = exercise.getIconUrl();
                loadIcon(iconUrl);
            }
        }

        public void updateIcon(boolean show) {
            loadIcon(show ? iconUrl : null);
        }
    }

}
