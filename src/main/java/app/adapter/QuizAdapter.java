/*
 * Shows a quiz list whose first row is a live cash counter and whose other rows are quiz cards.
 * The adapter starts with one default ListItem. getItemViewType chooses the counter layout by id
 * "counter", while onBindViewHolder picks the counter binding by position 0, so the counter item
 * must sit at the head. Binding the counter row starts main-looper handlers that advance the
 * counter every ten seconds. These handlers are adapter fields, and stopAnimation cancels them.
 * Quiz-card taps pass through dispatchClick to the QuizClickListener with the item and its current
 * position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.view.RowQuizBiBinding;
import app.attendance.view.RowQuizCounterBinding;
import app.db.ListItem;
import app.listener.QuizClickListener;
import app.net.AppUtil;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

import co.draviria.kr.util.DigitCounter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QuizAdapter extends ListAdapter<ListItem, RecyclerView.ViewHolder> {
    private final QuizClickListener listener;
    private Handler counterHandler;
    private Handler quizHandler;
    public final static int VIEW_COUNTER = 0;
    public final static int VIEW_QUIZ = 1;

    public QuizAdapter(QuizClickListener listener) {
        super(new DiffUtil.ItemCallback<ListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
                // Rows are identified by id; contents are compared by toString, so any field
                // difference shown there triggers a rebind.
                return oldItem.id.equals(newItem.id);
            }

            @Override
            public boolean areContentsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
                return oldItem.toString().equals(newItem.toString());
            }
        });
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem());
        submitList(list);
        this.listener = listener;
    }

    class QuizViewHolder extends RecyclerView.ViewHolder {
        private final RowQuizBiBinding binding;

        public QuizViewHolder(RowQuizBiBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(ListItem item) {
            View root = binding.getRoot();
            Context context = root.getContext();
            int bgColor;
            int txtColor;

            try {
                int status = item.quizs.status;
                // A row counts as past its deadline when status is 4 or progress is 0. The card
                // then turns grey, the percent text becomes quiz_deadline, the badge message is
                // hidden and the title turns grey.
                boolean isDeadline = (status == 4 || item.quizs.progress == 0);

                if (isDeadline) {
                    bgColor = Color.parseColor("#cccccc");
                    txtColor = Color.parseColor("#ffffff");
                } else {
                    try {
                        // An empty badge color falls back to the default, and an unparsable string
                        // reaches the same default through the caught exception.
                        bgColor = Color.parseColor(item.quizs.badge_bg_color.equals("") ? "#c12b30" : item.quizs.badge_bg_color);
                    } catch (Exception e) {
                        bgColor = Color.parseColor("#c12b30");
                    }

                    try {
                        txtColor = Color.parseColor(item.quizs.badge_txt_color.equals("") ? "#ffffff" : item.quizs.badge_txt_color);
                    } catch (Exception e) {
                        txtColor = Color.parseColor("#ffffff");
                    }
                }

                binding.attrBi.setCardBackgroundColor(bgColor);
                binding.tvPercent.setTextColor(txtColor);
                binding.tvPercent.setText((isDeadline) ? context.getString(StringIds.quiz_deadline) : item.quizs.progress + "%");
                binding.attrMsg.setText(item.quizs.badge_txt);
                binding.attrMsg.setVisibility((isDeadline) ? View.GONE : View.VISIBLE);
                binding.tvCash.setText(AppUtil.setComma(String.valueOf(item.quizs.total_cash), false, false));
                binding.tvTitle.setText(item.quizs.quiz_title);
                binding.tvTitle.setTextColor((isDeadline) ? Color.parseColor("#959595") : Color.parseColor("#000000"));

                String imgUrl = item.quizs.brandImg;
                if (imgUrl != null && !imgUrl.startsWith("http")) {
                    imgUrl = "http://" + imgUrl;
                }
                Glide.with(context).load(imgUrl).into(binding.ivBi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getRoot() {
            return binding.getRoot();
        }
    }

    class CounterViewHolder extends RecyclerView.ViewHolder {
        private final RowQuizCounterBinding binding;

        public CounterViewHolder(RowQuizCounterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(ListItem item) {
            View root = binding.getRoot();
            Context context = root.getContext();
            try {
                if (item.moving_cash_t_type.equals("img")) {
                    binding.tvTitle.setVisibility(View.GONE);
                    binding.ivTitle.setVisibility(View.VISIBLE);
                    Glide.with(context).load("http://" + item.moving_cash_title).error(DrawableIds.title_image).into(binding.ivTitle);
                } else {
                    binding.tvTitle.setVisibility(View.VISIBLE);
                    binding.ivTitle.setVisibility(View.GONE);
                    binding.tvTitle.setText(item.moving_cash_title);
                }

                binding.counter.init(0, 0, DigitCounter.UnitType.Image, 0);

                // The start value is elapsed ten-second ticks times moving_cash_incr, plus
                // moving_cash_start times qcnt. At 01:00 there are 3600000 / 10000 = 360 ticks, so
                // with incr 5, start 100 and qcnt 3 the value is 1800 + 300 = 2100. A negative
                // result skips counter setup, and no ticking starts.
                int counterCash = (int)(elapsedTicks() * item.moving_cash_incr + item.moving_cash_start * item.qcnt);
                if (counterCash >= 0) {
                    binding.counter.initData(counterCash, item.moving_cash_incr);
                    binding.counter.set();
                    // Each bind clears any earlier schedule and starts ticking on this holder.
                    stopAnimation();
                    counterHandler = new Handler(Looper.getMainLooper());
                    // The first tick fires after 10 s, and scheduleTick then reschedules itself.
                    // Because the handlers are adapter fields, binding another counter holder
                    // stops the earlier holder's schedule.
                    counterHandler.postDelayed(this::scheduleTick, 10000L);
                }

                binding.tvQuizParticipate.setVisibility(View.VISIBLE);
                if (item.moving_cash_st_type.equals("rand")) {
                    binding.tvQuizParticipate.setText(String.format(context.getString(StringIds.quiz_participate), AppUtil.setComma(item.moving_cash_stitle, false, false)));
                } else {
                    binding.tvQuizParticipate.setText(item.moving_cash_stitle);
                }
            } catch (Exception e) {
                // On any failure the title text, title image and participation text are all hidden
                // rather than left half-filled.
                e.printStackTrace();
                binding.tvTitle.setVisibility(View.GONE);
                binding.ivTitle.setVisibility(View.GONE);
                binding.tvQuizParticipate.setVisibility(View.GONE);
            }
        }

        // Number of 10-second ticks elapsed since midnight today
        private long elapsedTicks() {
            Calendar base = Calendar.getInstance();
            base.set(Calendar.HOUR_OF_DAY, 0);
            base.set(Calendar.MINUTE, 0);
            base.set(Calendar.SECOND, 0);
            base.set(Calendar.MILLISECOND, 0);
            // Calendar.getInstance uses the default time zone, and integer division floors, so
            // 00:00:25 gives 2 ticks.
            return (System.currentTimeMillis() - base.getTimeInMillis()) / 10000L;
        }

        private void scheduleTick() {
            binding.counter.startCounterUpdateTask();
            quizHandler = new Handler(Looper.getMainLooper());
            // Each tick creates a new Handler and overwrites quizHandler. The pending tick is
            // always posted to the latest handler, which is the one stopAnimation clears.
            quizHandler.postDelayed(this::scheduleTick, 10000L);
        }
    }

    private void dispatchClick(final View view) {
        // The tag is set in onBindViewHolder and holds the item with its bind-time position.
        // The current adapter position is used when it is available.
        Pair<ListItem, Integer> pair = (Pair<ListItem, Integer>) view.getTag();
        // The bind-time position is the fallback when the view is not attached directly to a
        // RecyclerView or has no adapter position.
        int position = pair.second;
        if (view.getParent() instanceof RecyclerView) {
            int current = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
            if (current != RecyclerView.NO_POSITION) position = current;
        }
        listener.onClick(pair.first, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).id.equals("counter")) return VIEW_COUNTER;
        return VIEW_QUIZ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = getItem(position);
        // Position 0 is always cast to CounterViewHolder and every other position to
        // QuizViewHolder, so the view types from getItemViewType must agree with this split.
        if (position == 0) {
            CounterViewHolder viewHolder = (CounterViewHolder) holder;
            viewHolder.bind(item);
        } else {
            QuizViewHolder viewHolder = (QuizViewHolder) holder;
            viewHolder.bind(item);
            // The tag and the method-reference listener are reset on every bind, so dispatchClick
            // always reads this item.
            viewHolder.getRoot().setTag(new Pair<>(item, position));
            viewHolder.getRoot().setOnClickListener(this::dispatchClick);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_COUNTER) {
            RowQuizCounterBinding binding = RowQuizCounterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new CounterViewHolder(binding);
        } else {
            RowQuizBiBinding binding = RowQuizBiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new QuizViewHolder(binding);
        }
        return holder;
    }

    /**
     * Removes every pending callback on both handlers and drops them; a later call with nothing
     * scheduled does nothing because of the null checks. The counter resumes only when its row is
     * bound again.
     */
    public void stopAnimation() {
        if (counterHandler != null) {
            counterHandler.removeCallbacksAndMessages(null);
            counterHandler = null;
        }

        if (quizHandler != null) {
            quizHandler.removeCallbacksAndMessages(null);
            quizHandler = null;
        }
    }
}
