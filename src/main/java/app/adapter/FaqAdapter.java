/*
 * Shows an FAQ list in a RecyclerView whose initial rows are a fixed info row and a header row,
 * followed by FAQ entries. The view type is read from each FaqItem's type field, so any type other
 * than 0 or 1 becomes a collapsible FAQ row. DiffUtil matches items by type and the n.s text and
 * compares contents by toString. Only FAQ rows are bound. Their button taps go to the single
 * listener given at construction, with the row's adapter position placed in the button's tag.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.view.RowQuizFaqBinding;
import app.attendance.view.RowQuizFaqHeaderBinding;
import app.attendance.view.RowQuizFaqInfoBinding;
import app.db.FaqItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FaqAdapter extends ListAdapter<FaqItem, RecyclerView.ViewHolder> {
    private final View.OnClickListener clickListener;
    public final static int VIEW_INFO = 0;
    public final static int VIEW_FAQ_HEADER = 1;

    public FaqAdapter(View.OnClickListener clickListener) {
        super(new DiffUtil.ItemCallback<FaqItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull FaqItem oldItem, @NonNull FaqItem newItem) {
                // Items match when their types agree and either both lack n or both n.s values are
                // equal, compared null-safely through Objects.equals.
                return oldItem.type == newItem.type && (oldItem.n == null ? newItem.n == null
                        : newItem.n != null && Objects.equals(oldItem.n.s, newItem.n.s));
            }

            @Override
            public boolean areContentsTheSame(@NonNull FaqItem oldItem, @NonNull FaqItem newItem) {
                return oldItem.toString().equals(newItem.toString());
            }
        });
        // The initial list holds only the info and header rows; since submitList replaces the
        // whole list, later submissions must include these rows to keep them.
        List<FaqItem> list = new ArrayList<>();
        list.add(new FaqItem(VIEW_INFO));
        list.add(new FaqItem(VIEW_FAQ_HEADER));
        submitList(list);
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FaqViewHolder) {
            FaqItem item = getItem(position);
            FaqViewHolder viewHolder = (FaqViewHolder) holder;

            viewHolder.bind(item);
            // The tag is refreshed with the holder's current position on each tap. The shared
            // click listener reads it to find which row was tapped.
            viewHolder.binding.btnFaq.setTag(position);
            viewHolder.binding.btnFaq.setOnClickListener(v -> {
                // Reading the position at tap time keeps it correct after rows above are inserted
                // or removed. A tap while the holder has no position, such as during removal, is
                // ignored.
                int current = viewHolder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                v.setTag(current);
                clickListener.onClick(v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // viewType comes from getItemViewType, that is, the item's type field.
        if (viewType == VIEW_INFO) {
            RowQuizFaqInfoBinding binding = RowQuizFaqInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new InfoViewHolder(binding);
        }  else if (viewType == VIEW_FAQ_HEADER) {
            RowQuizFaqHeaderBinding binding = RowQuizFaqHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new FaqHeaderViewHolder(binding);
        } else {
            RowQuizFaqBinding binding = RowQuizFaqBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new FaqViewHolder(binding);
        }
        return holder;
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        private final RowQuizFaqInfoBinding binding;

        public InfoViewHolder(RowQuizFaqInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    class FaqHeaderViewHolder extends RecyclerView.ViewHolder {
        private final RowQuizFaqHeaderBinding binding;

        public FaqHeaderViewHolder(RowQuizFaqHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {
        private final RowQuizFaqBinding binding;

        public FaqViewHolder(RowQuizFaqBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(FaqItem item) {

            // Title comes from n.s and the answer from n.c parsed as HTML, using the flag-taking
            // fromHtml on API 24 and later. A failure here, for example a null n, is printed and
            // the texts stay as they were, but the expansion styling below still applies.
            try {
                binding.tvFaqTitle.setText(item.n.s);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.tvFaqAnswers.setText(Html.fromHtml(item.n.c, 0));
                } else {
                    binding.tvFaqAnswers.setText(Html.fromHtml(item.n.c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Expanded rows get a grey title, an arrow rotated 180 degrees and tinted grey, and a
            // visible answer; collapsed rows reverse each one. Every bind sets all four
            // properties, so recycled holders never keep another row's state.
            if(item.isExpend) {
                binding.tvFaqTitle.setTextColor(Color.parseColor("#959595"));
                binding.ivDirectionDown.setRotation(180);
                ImageViewCompat.setImageTintList(binding.ivDirectionDown, ColorStateList.valueOf(Color.parseColor("#959595")));
                binding.tvFaqAnswers.setVisibility(View.VISIBLE);
            } else {
                binding.tvFaqTitle.setTextColor(Color.BLACK);
                binding.ivDirectionDown.setRotation(0);
                ImageViewCompat.setImageTintList(binding.ivDirectionDown, ColorStateList.valueOf(Color.BLACK));
                binding.tvFaqAnswers.setVisibility(View.GONE);
            }
        }
    }
}
