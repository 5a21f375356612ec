/*
 * Feeds a RecyclerView with a mixed list of event entries and ad views. getItemViewType picks
 * VIEW_AD for AdHolder entries and VIEW_EVENT for everything else, onCreateViewHolder inflates the
 * matching row, and onBindViewHolder recomputes the same type from the position to cast the
 * holder. Reward rows build their countdown text from the clock at bind time. For limit types 1, 4
 * and 7 with a positive expire, the Context must be an EventActivity, and expire is read as
 * seconds left as of that activity's request timestamp. Nothing refreshes the text on its own, so
 * a countdown changes only when the row is rebound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AdHolder;
import app.db.CashInfo;
import app.db.PopupConfig;
import app.db.QuizItem;
import app.db.RewardItem;
import app.net.AppUtil;
import app.net.Logger;

import co.draviria.kr.activity.EventActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Items that are AdHolder use the ad row. RewardItem, CashInfo, QuizItem and PopupConfig all
 * share the event row, and each branch shows exactly one of its four layers and hides the other
 * three.
 */
public class EventListAdapter extends RecyclerView.Adapter {

	/**
	 * Any entry that is not an AdHolder is VIEW_EVENT, so an entry of none of the four event
	 * classes gets an event row on which no branch applies.
	 */
	public static final int VIEW_EVENT = 1;
	public static final int VIEW_AD = 2;

	private Context context;

	/**
	 * Held by reference; callers that change this list must notify the adapter themselves.
	 */
	private ArrayList items;

	public EventListAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if(item instanceof AdHolder) {

			return VIEW_AD;
		}
		return VIEW_EVENT;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Same type that onCreateViewHolder received for this position, so the cast below matches
		// the holder's class.
		int viewType = getItemViewType(position);
		switch(viewType) {
			case VIEW_EVENT:
				final EventViewHolder eh = (EventViewHolder) holder;
				Object item = getItem(position);
				if(item instanceof RewardItem) {
					RewardItem reward = (RewardItem) item;
					eh.rootLayout.post(new Runnable() {
						@Override
						public void run() {
						}
					});

					Glide.with(eh.image.getContext()).load(reward.getImage()).error(app.resources2.DrawableIds.logo2).into(eh.image);
					Glide.with(eh.secondImage.getContext()).load(reward.getImage()).error(app.resources2.DrawableIds.logo2).into(eh.secondImage);

					// Reset on every reward bind because the limit type 4 and 7 branch may set a
					// custom color that would otherwise stay on a recycled row.
					eh.countView.setTextColor(ContextCompat.getColor(context, app.resources2.ColorRes.event_cnt));

					// 라벨 표시
					if(reward.getLabelEnable().equals("Y")) {
						eh.labelView.setVisibility(View.VISIBLE);
						eh.labelView.setText(reward.getLtext());
						// ltextColor and lbackColor must be strings that Color.parseColor accepts,
						// such as #RRGGBB; the background tint uses SRC_ATOP so only the
						// drawable's own pixels are recolored.
						eh.labelView.setTextColor(Color.parseColor(reward.getLtextColor()));
						eh.labelView.getBackground().setColorFilter(Color.parseColor(reward.getLbackColor()), PorterDuff.Mode.SRC_ATOP);
					} else {
						eh.labelView.setVisibility(View.GONE);
					}

					eh.titleView.setText(reward.getTitle());
					if(reward.getLimitType() == 1) {// 복권형
						eh.countView.setText("");
						// Elapsed seconds since the request timestamp are subtracted from expire;
						// if nothing is left, or expire is not positive, the event_s text is
						// shown.
						if(reward.getExpire() > 0) {
							long now = System.currentTimeMillis()/1000;
							long requestTime = ((EventActivity) context).getRequestTimeStamp() / 1000;
							long diff = now - requestTime;
							long occur = reward.getExpire() - diff;

							if(occur > 0) {
								String timerStr = "";
								// The text shows hours and whole minutes, dropping seconds. For
								// occur 3725, hour is 1.03 giving "01:", and minute is 62.08 % 60
								// = 2.08 giving "02", so the text is "01:02". Under an hour, the
								// hour part is "00:".
								String format = occur/3600d > 0 ? "%02d" : "";
								double hour = occur/3600d;
								timerStr += Math.floor(hour) > 0 ? String.format(format, (int)Math.floor(hour)) + ":" : Math.floor(hour) == 0 ? "" + "00:" : "";
								double minute = occur/60d % 60;
								format = Math.floor(minute) > 0 ? "%02d" : "";
								timerStr += Math.floor(minute) > 0 ? "" + String.format(format, (int)Math.floor(minute)) : Math.floor(minute) == 0 ? "" + "00" : "";
								String msg = context.getResources().getString(app.resources2.StringIds.lottery_msg, timerStr);
								eh.countView.setText(msg);
							} else {
								eh.countView.setText(context.getResources().getString(app.resources2.StringIds.event_s));
							}
						} else {
							eh.countView.setText(context.getResources().getString(app.resources2.StringIds.event_s));
						}
					} else if(reward.getLimitType() == 2) { // 일일제한
						// Once today's participation count equals the daily count, a countdown to
						// midnight is shown; otherwise the count pair is shown.
						if(reward.getProcCnt().equals(reward.getDayCnt())) {
							try {
								Calendar calendar = Calendar.getInstance();
								long now = calendar.getTimeInMillis();
								// Setting HOUR_OF_DAY to 24 on the lenient default Calendar rolls
								// over to 00:00 of the next day; milliseconds are kept from now.
								calendar.set(Calendar.HOUR_OF_DAY, 24);
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.SECOND, 0);
								long after = calendar.getTimeInMillis();

								long occur = (after - now)/1000;

								String timerStr = "";
								String format = "%02d";
								// For occur 5430 s, hour is 1 and 5430 % 3600 / 60 + 1 = 31, so
								// the text is "01:31". For occur 7199, 59 + 1 = 60, so the hour
								// becomes 2 and the text "02:00".
								long hour = occur/3600;
								// a partial last minute is rounded up, carrying into the hour
								timerStr += String.format(format, (occur%3600/60)+1 == 60 ? hour+1 : hour) + ":";
								timerStr += (occur%3600/60)+1 == 60 ? "00" : String.format(format, (occur%3600/60)+1);
								Logger.log("e", "event", timerStr);
								String msg = context.getResources().getString(app.resources2.StringIds.lottery_msg, timerStr);
								eh.countView.setText(msg);
							} catch(Exception e) {
								e.printStackTrace();
								// Any failure while building the countdown falls back to the plain
								// count text.
								String msg = context.getResources().getString(app.resources2.StringIds.today_event_cnt, reward.getProcCnt(), reward.getDayCnt());
								eh.countView.setText(msg);
							}
						} else {
							String msg = context.getResources().getString(app.resources2.StringIds.today_event_cnt, reward.getProcCnt(), reward.getDayCnt());
							eh.countView.setText(msg);
						}
					} else if(reward.getLimitType() == 3) {// 타임 제한
						if(reward.getProcCnt().equals(reward.getDayCnt())) {
							try {
								Calendar calendar = Calendar.getInstance();
								long now = calendar.getTimeInMillis();
								// Counts down to the next multiple of timeTerm hours: at hour 14
								// with timeTerm 6, v is 2 and the target is 18:00. A target of 24
								// rolls to the next midnight.
								int timeTerm = reward.getTimeTerm();
								SimpleDateFormat sdf = new SimpleDateFormat("HH");
								// Current hour from 0 to 23, read through an HH format; a timeTerm
								// of 0 throws ArithmeticException in the division, which lands in
								// the catch and shows the count text.
								int noww = Integer.parseInt(sdf.format(now));
								int v = noww/timeTerm;
								calendar.set(Calendar.HOUR_OF_DAY, timeTerm*(v+1));
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.SECOND, 0);
								long after = calendar.getTimeInMillis();
								long occur = (after-now)/1000;

								String timerStr = "";
								String format = "%02d";
								long hour = occur/3600;
								// a partial last minute is rounded up, carrying into the hour
								timerStr += String.format(format, (occur%3600/60)+1 == 60 ? hour+1 : hour) + ":";
								timerStr += (occur%3600/60)+1 == 60 ? "00" : String.format(format, (occur%3600/60)+1);
								String msg = context.getResources().getString(app.resources2.StringIds.lottery_msg, timerStr);
								eh.countView.setText(msg);
							} catch(Exception e) {
								e.printStackTrace();
								String msg = context.getResources().getString(app.resources2.StringIds.today_event_cnt, reward.getProcCnt(), reward.getDayCnt());
								eh.countView.setText(msg);
							}
						} else {
							String msg = context.getResources().getString(app.resources2.StringIds.today_event_cnt, reward.getProcCnt(), reward.getDayCnt());
							eh.countView.setText(msg);
						}
					} else if(reward.getLimitType() == 4 || reward.getLimitType() == 7) { // 즉시성
						try {
							// Remaining seconds use the same request-time correction as the
							// lottery branch. While time remains, the not-possible message is
							// shown; once expired, or with no expire, the possible message is
							// shown in msgColor. A parse failure is only logged.
							if(reward.getExpire() > 0) {
								long now = System.currentTimeMillis() / 1000;
								long requestTime = ((EventActivity) context).getRequestTimeStamp()/1000;
								long diff = now - requestTime;
								long occur = reward.getExpire() - diff;
								if(occur > 0) {
									eh.countView.setText(reward.getMsgImPosible());
								} else {
									eh.countView.setText(reward.getMsgPosible());
									eh.countView.setTextColor(Color.parseColor(reward.getMsgColor()));
								}
							} else {
								eh.countView.setText(reward.getMsgPosible());
								eh.countView.setTextColor(Color.parseColor(reward.getMsgColor()));
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					}

					// Positive gold shows the comma-formatted amount with the gold icon, exactly 0
					// shows the free text without the icon, and a negative value hides both.
					if(reward.getGold() > 0) {
						String msg = context.getResources().getString(app.resources2.StringIds.event_u_gold, AppUtil.setComma(Long.toString(reward.getGold()), true, false));
						eh.goldView.setText(msg);
						eh.goldView.setVisibility(View.VISIBLE);
						eh.goldImage.setVisibility(View.VISIBLE);
					} else if(reward.getGold() == 0) {
						eh.goldView.setText(context.getResources().getString(app.resources2.StringIds.event_free));
						eh.goldView.setVisibility(View.VISIBLE);
						eh.goldImage.setVisibility(View.GONE);
					} else {
						eh.goldView.setVisibility(View.GONE);
						eh.goldImage.setVisibility(View.GONE);
					}

					// 짧은 시간내에 참여 가능하고 종료시 토스트 메시지 출력
					if(reward.getIsTerm().equals("Y") && reward.getIsAction().equals("N")) {
						// Shown during binding, so the toast appears again every time this row is
						// rebound, for example when it scrolls back into view.
						Toast.makeText(context, reward.getTermMsg(), Toast.LENGTH_SHORT).show();
					}

					eh.eventLayout.setVisibility(View.VISIBLE);
					eh.benefitLayer.setVisibility(View.GONE);
					eh.quizView.setVisibility(View.GONE);
					eh.checkLayer.setVisibility(View.GONE);
				} else if(item instanceof CashInfo) {
					eh.benefitLayer.post(new Runnable() {
						@Override
						public void run() {
						}
					});
					eh.eventLayout.setVisibility(View.GONE);
					eh.benefitLayer.setVisibility(View.VISIBLE);
					eh.quizView.setVisibility(View.GONE);
					eh.checkLayer.setVisibility(View.GONE);
				} else if(item instanceof QuizItem) {
					eh.quizView.post(new Runnable() {
						@Override
						public void run() {
						}
					});
					QuizItem quizItem = (QuizItem)item;
					// The first position always shows the built-in quiz banner instead of the
					// item's image.
					if(position == 0) {
						eh.quizView.setImageDrawable(ContextCompat.getDrawable(context, app.resources2.DrawableIds.img_quiz_banner));
					} else {
						String quizUrl = quizItem.image;
						quizUrl = quizUrl.startsWith("http") ? quizUrl : "http://" + quizUrl;
						Glide.with(eh.quizView.getContext()).load(quizUrl).error(app.resources2.DrawableIds.logo2).into(eh.quizView);
					}

					// set visibility
					eh.eventLayout.setVisibility(View.GONE);
					eh.benefitLayer.setVisibility(View.GONE);
					eh.quizView.setVisibility(View.VISIBLE);
					eh.checkLayer.setVisibility(View.GONE);
				} else if(item instanceof PopupConfig) {
					eh.checkLayer.post(new Runnable() {
						@Override
						public void run() {
						}
					});
					final PopupConfig popupConfig = (PopupConfig) item;
					// load
					String url = popupConfig.dc_image;
					// Same scheme handling as the quiz image; dc_label_yn decides whether the
					// tinted label appears.
					url = url.startsWith("http") ? url : "http://" + url;
					Glide.with(eh.checkImage.getContext()).load(url).error(app.resources2.DrawableIds.logo2).into(eh.checkImage);
					if(popupConfig.dc_label_yn.equals("Y")) {
						eh.checkLabel.setVisibility(View.VISIBLE);
						eh.checkLabel.setText(popupConfig.dc_label);
						eh.checkLabel.setTextColor(Color.parseColor(popupConfig.dc_label_tcolor));
						eh.checkLabel.getBackground().setColorFilter(Color.parseColor(popupConfig.dc_label_bcolor), PorterDuff.Mode.SRC_ATOP);
					} else {
						eh.checkLabel.setVisibility(View.GONE);
					}

					eh.eventLayout.setVisibility(View.GONE);
					eh.benefitLayer.setVisibility(View.GONE);
					eh.quizView.setVisibility(View.GONE);
					eh.checkLayer.setVisibility(View.VISIBLE);
				}
				break;
			case VIEW_AD:
				final AdViewHolder ah = (AdViewHolder) holder;
				item = getItem(position);
				if(item instanceof AdHolder) {
					final AdHolder adHolder = (AdHolder) item;
					try {
						// A View can have only one parent, and the same AdHolder view may still
						// sit in a previously bound row, so it is detached first; otherwise
						// addView would throw IllegalStateException.
						if(adHolder.view.getParent() != null) {
							((ViewGroup) adHolder.view.getParent()).removeView(adHolder.view);
						}
						ah.adLayout.removeAllViews();
						ah.adLayout.addView(adHolder.view);
						ah.adCard.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure the whole ad card is hidden rather than showing a stale
						// ad.
						ah.adCard.setVisibility(View.GONE);
					}
				} // bind Ad - end
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// getItemViewType returns only these two values, so one branch always applies and a holder
		// is always created for them.
		if(viewType == VIEW_EVENT) {
			View view = LayoutInflater.from(parent.getContext()).inflate(app.resources2.LayoutRes.row_event, parent, false);
			holder = new EventViewHolder(view);
		} else if(viewType == VIEW_AD) {
			View view = LayoutInflater.from(parent.getContext()).inflate(app.resources2.LayoutRes.row_ad, parent, false);
			holder = new AdViewHolder(view);
		}
		return holder;
	}

	/**
	 * Looks up every child of row_event once per created holder, including the children of layers
	 * that a given item hides.
	 */
	static class EventViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rootLayout;
		RelativeLayout eventLayout;

		TextView labelView;
		TextView titleView;
		TextView countView;
		TextView goldView;

		ImageView image;
		ImageView secondImage;
		ImageView goldImage;

		ImageView benefitLayer;
		ImageView quizView;
		RelativeLayout checkLayer;
		ImageView checkImage;
		TextView checkLabel;

		public EventViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(app.resources2.ViewIds.root2);
			eventLayout = view.findViewById(app.resources2.ViewIds.layout_event);
			labelView = view.findViewById(app.resources2.ViewIds.e_label);
			titleView = view.findViewById(app.resources2.ViewIds.e_title);
			countView = view.findViewById(app.resources2.ViewIds.e_cnt);
			goldView = view.findViewById(app.resources2.ViewIds.e_gold);

			image = view.findViewById(app.resources2.ViewIds.e_image);
			secondImage = view.findViewById(app.resources2.ViewIds.e_image2);
			goldImage = view.findViewById(app.resources2.ViewIds.e_gold_img);

			benefitLayer = view.findViewById(app.resources2.ViewIds.benefit_layer);

			quizView = view.findViewById(app.resources2.ViewIds.quiz);

			checkLayer = view.findViewById(app.resources2.ViewIds.layer_check);
			checkImage = view.findViewById(app.resources2.ViewIds.iv_check);
			checkLabel = view.findViewById(app.resources2.ViewIds.tv_check_label);
		}
	}

	/**
	 * adCard is the container whose visibility shows or hides the ad; adLayout receives the ad
	 * view itself.
	 */
	class AdViewHolder extends RecyclerView.ViewHolder {

		protected MaterialCardView adCard;
		protected RelativeLayout adLayout;

		public AdViewHolder(View view) {
			super(view);

			adCard = view.findViewById(app.resources2.ViewIds.layer_ad);
			adLayout = view.findViewById(app.resources2.ViewIds.ad);
		}
	}
}
