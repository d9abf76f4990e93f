/*
 * Static helpers for an Android app that turn raw strings (distances in meters, birthdays, minute
 * counts, level, gift and type codes) into display text or drawable resources, and also play a
 * sound, build video thumbnails and pick random share phrases. The methods do not call each other,
 * except that setShakeGift draws its random picks through getrandom. The only shared state is the
 * static field first, which isExit reads and rewrites on each back-key press. Methods that return
 * text read it from string resources through the Context they are given.
 */
package com.syvilin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.ac.R;
import com.seldanix.tool._L;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.util.Random;

public class Tools {
	/**
	 * Time of the last back press that did not exit, as reported by _Tool.getCuurentTime; it
	 * starts at 0 and only isExit reads or writes it.
	 */
	private static long first = 0;

	public static void startVibrato(Context context) {
		// Plays the raw sound resource once; the completion listener releases the player, so no
		// reference has to be kept after start.
		MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.awe);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mMediaPlayer.start();
	}

	/**
	 * Returns true as soon as _Tool.special flags any single character, and false only after every
	 * character has passed; input that _Tool.isNull reports also returns true.
	 */
	public static boolean isContentillegality(String contetn) {
		if (!_Tool.isNull(contetn)) {
			// Each character is taken as a one-character substring and logged with its result
			// before the check.
			for (int k = 0; k < contetn.length(); k++) {
				boolean is_true = _Tool
						.special(contetn.substring(k, k + 1));
				_L.d("--------------" + contetn.substring(k, k + 1)
						+ "==" + is_true);
				if (is_true) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Treats the input as whole meters. Up to three digits it is returned with an "m" suffix;
	 * longer strings lose their last two digits and get a decimal point before the final remaining
	 * digit, so "12345" becomes "123" and then "12.3km", and "1000" becomes "1.0km". The tenths
	 * digit is truncated, not rounded.
	 */
	public static String mToKm(String distance) {
		if (_Tool.isNull(distance)) {
			return "0m";
		}
		String backStr = "";
		// 返回公里为单位
		if (distance.length() > 3) {
			distance = distance.substring(0, distance.length() - 2);
			backStr = distance.substring(0, distance.length() - 1) + "."
					+ distance.substring(distance.length() - 1, distance.length())
					+ "km";
		} else {
			// 返回米为单位
			backStr = distance + "m";
		}
		return backStr;
	}

	// 设置背景图标
	public static void setBackgroud(String leve, View iv) {
		// Level strings "0" to "5" each get their own background; any other string, including an
		// unknown number, gets the main_leve6 background.
		if (leve.equals("0")) {
			iv.setBackgroundResource(R.drawable.list_backgroud);
		} else if (leve.equals("1")) {
			iv.setBackgroundResource(R.drawable.main_leve1);
		} else if (leve.equals("2")) {
			iv.setBackgroundResource(R.drawable.main_leve2);
		} else if (leve.equals("3")) {
			iv.setBackgroundResource(R.drawable.main_leve3);
		} else if (leve.equals("4")) {
			iv.setBackgroundResource(R.drawable.main_leve4);
		} else if (leve.equals("5")) {
			iv.setBackgroundResource(R.drawable.main_leve5);
		} else {
			iv.setBackgroundResource(R.drawable.main_leve6);
		}
	}

	/**
	 * True only when sex exactly matches the boy or the gong string resource; comparison is
	 * case-sensitive.
	 */
	public static boolean isBoyOrGong(String sex, Context context) {
		if (!_Tool.isNull(sex)
				&& (sex.equals(context.getString(R.string.boy)) || sex
						.equals(context.getString(R.string.gong)))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts either a short month count (fewer than four characters) or a "year-month-day"
	 * string, and returns a whole number of years or months with the matching unit string.
	 */
	public static String birthdayToAge(String birthday, Context context) {
		if (context == null || _Tool.isNull(birthday)) {
			return "0" + context.getString(R.string.annum);
		}
		String result = "";
		// A short value is a number of months: "30" gives 30 / 12 = 2 years, while "12" or less
		// stays in months, so "8" gives 8 months.
		if (birthday.length() < 4) {
			int month = Integer.parseInt(birthday);
			if (month > 12) {
				result = month / 12 + context.getString(R.string.annum);
			} else {
				result = month + context.getString(R.string.month);
			}
			return result;
		}
		String[] time1 = birthday.split("-");
		// Any string that does not split into exactly three parts yields zero years; parts that
		// are not numbers make parseInt throw.
		if (time1.length != 3) {
			return "0" + context.getString(R.string.annum);
		}
		int year1 = Integer.parseInt(time1[0]);
		int momth1 = Integer.parseInt(time1[1]);
		int day1 = Integer.parseInt(time1[2]);
		int year = Integer.parseInt(_Tool.getCurrYear());
		int cuMonth = _Tool.getCurrMonth();
		int cuDay = _Tool.getCurrDay();
		// The birth day being later than today means the current month is not yet complete, so the
		// month counts below are one smaller than in the else branch.
		if (day1 > cuDay) {
			if (momth1 < cuMonth) {
				if (year1 < year) {
					result = (year - year1) + context.getString(R.string.annum);
				} else {
					result = (cuMonth - momth1) + context.getString(R.string.month);
				}

			} else {
				if (year1 < year) {
					// Born in the previous calendar year counts in months across the year
					// boundary: birth month 8 and current month 5 give 12 - (8 - 5) = 9 months
					// here, or 10 in the matching else branch when the day has passed.
					if (year - year1 == 1) {
						result = (12 - (momth1 - cuMonth))
								+ context.getString(R.string.month);
					} else {
						result = (year - year1)
								+ context.getString(R.string.annum);
					}
				} else {
					result = (cuMonth - momth1) + context.getString(R.string.month);
				}
			}
		} else {
			// The birth day has been reached this month, so the current month is counted as well,
			// hence the extra + 1 in the month results.
			if (momth1 < cuMonth) {
				if (year1 < year) {
					result = (year - year1) + context.getString(R.string.annum);
				} else {
					result = (cuMonth - momth1 + 1)
							+ context.getString(R.string.month);
				}
			} else {
				if (year1 < year) {
					if (year - year1 == 1) {
						result = (12 - (momth1 - cuMonth) + 1)
								+ context.getString(R.string.month);
					} else {
						result = (year - year1)
								+ context.getString(R.string.annum);
					}
				} else {
					result = (cuMonth - momth1 + 1)
							+ context.getString(R.string.month);
				}
			}
		}

		return result;
	}

	// 假如换字体颜色
	public static SpannableStringBuilder changeStringClor(String content,
			int color, int start, int end) {
		// SPAN_EXCLUSIVE_EXCLUSIVE colors only the characters from start up to end and does not
		// stretch to text later inserted at either edge.
		SpannableStringBuilder stext = new SpannableStringBuilder(content);
		ForegroundColorSpan orgcolorspan = new ForegroundColorSpan(color);
		stext.setSpan(orgcolorspan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return stext;
	}

	public static Bitmap getVideoThumbnail(String videoPath, int width,
			int height) {
		Bitmap bitmap = null;
		// First builds the small MICRO_KIND frame; null means no frame could be made from the
		// path.
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				Thumbnails.MICRO_KIND);
		if (bitmap == null) {
			return null;
		}
		// Scales and center-crops the frame to width by height; OPTIONS_RECYCLE_INPUT recycles the
		// intermediate frame, so only the returned bitmap stays valid.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Treats ms as a count of minutes and returns the largest whole unit: under 60 as minutes,
	 * under 1440 as hours, under 43200 as days, under 525600 as 30-day months, else as 365-day
	 * years; 150 gives 150 / 60 = 2 hours ago.
	 */
	public static String minToTime(String ms, Context context) {
		if (_Tool.isNull(ms)) {
			return context.getString(R.string.ganggang);
		}
		String minutes = "";
		try {
			int times = Integer.parseInt(ms);
			// Zero, an empty value and any text that fails to parse all give the same just-now
			// string.
			if (times == 0) {
				return context.getString(R.string.ganggang);
			}
			if (times < 60) {
				minutes = times + context.getString(R.string.minutes_before);
			} else if (times < 60 * 24) {
				minutes = times / 60 + context.getString(R.string.hours_before);
			} else if (times < 60 * 24 * 30) {
				minutes = times / (60 * 24)
						+ context.getString(R.string.days_before);
			} else if (times < 60 * 24 * 365) {
				minutes = times / (60 * 24 * 30) + context.getString(R.string.month)
						+ context.getString(R.string.before);
			} else {
				minutes = times / (60 * 24 * 365)
						+ context.getString(R.string.year_before);
			}
			return minutes;
		} catch (Exception e) {
			return context.getString(R.string.ganggang);
		}
	}

	/***********************************************************************
	 * 函数功能描述：判断是否退出app
	 * 
	 * @param activity
	 * @param keyCode
	 * @return boolean
	 ***********************************************************************/
	public static boolean isExit(Activity activity, int keyCode) {
		// Only the back key is handled. A second press less than 1000 apart on
		// _Tool.getCuurentTime finishes the activity and ends the process, returning false.
		// Otherwise a prompt is shown, first is reset, and true is returned, as it is for every
		// other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (_Tool.getCuurentTime() - first < 1000) {
				activity.finish();
				System.exit(0);
				return false;
			}
			_T.show(activity, activity.getString(R.string.again_according_exit));
			first = _Tool.getCuurentTime();
		}
		return true;
	}

	/**
	 * nextInt() spans the full int range, so callers using % can get negative remainders.
	 */
	private static int getrandom() {
		Random random = new Random();
		return random.nextInt();
	}

	/**
	 * Sets a gift background on ll_shake_gift by type code; codes 6, 0 and any other unlisted code
	 * change nothing.
	 */
	public static void setShakeGift(View ll_shake_gift, int type, boolean is_boy,
			ImageView iv_adapter) {
		switch (type) {
		case 1:
			ll_shake_gift.setBackgroundResource(R.drawable.gift1);
			break;
		case 2:
			ll_shake_gift.setBackgroundResource(R.drawable.gift2);
			break;
		case 3:
			// With no adapter image, type 3 changes no background and instead shows the iv_face
			// child, but only when the tv_shake_promit child is also found.
			if (iv_adapter != null) {
				ll_shake_gift.setBackgroundResource(R.drawable.gift7);
				iv_adapter.setVisibility(View.VISIBLE);
			} else {
				TextView tv = (TextView) ll_shake_gift
						.findViewById(R.id.tv_shake_promit);
				ImageView iv = (ImageView) ll_shake_gift.findViewById(R.id.iv_face);
				if (tv != null) {
					iv.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 4:
			ll_shake_gift.setBackgroundResource(R.drawable.gift4);
			break;
		case 5:
			// The remainder lies between -3 and 3 because getrandom may be negative, so 0 and
			// every negative value fall to the last else and use gitf_bg; 1 to 3 pick the boy or
			// girl variant.
			int randem_p = getrandom() % 4;
			if (is_boy) {
				if (randem_p == 1) {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_b1);
				} else if (randem_p == 2) {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_b2);
				} else if (randem_p == 3) {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_b3);
				} else {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_bg);
				}
			} else {
				if (randem_p == 1) {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_g1);
				} else if (randem_p == 2) {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_g2);
				} else if (randem_p == 3) {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_g3);
				} else {
					ll_shake_gift.setBackgroundResource(R.drawable.gitf_bg);
				}
			}
			break;
		case 7:
			// Remainders 1 to 4 pick gift71 to gift74; 0 and all negative remainders use gift75.
			int randem_p1 = getrandom() % 5;
			if (randem_p1 == 1) {
				ll_shake_gift.setBackgroundResource(R.drawable.gift71);
			} else if (randem_p1 == 2) {
				ll_shake_gift.setBackgroundResource(R.drawable.gift72);
			} else if (randem_p1 == 3) {
				ll_shake_gift.setBackgroundResource(R.drawable.gift73);
			} else if (randem_p1 == 4) {
				ll_shake_gift.setBackgroundResource(R.drawable.gift74);
			} else {
				ll_shake_gift.setBackgroundResource(R.drawable.gift75);
			}
			break;
		case 8:
			ll_shake_gift.setBackgroundResource(R.drawable.gitf8);
			break;
		case 9:
			ll_shake_gift.setBackgroundResource(R.drawable.gift9);
			break;
		case 10:
			ll_shake_gift.setBackgroundResource(R.drawable.gift10);
			break;
		case 11:
			ll_shake_gift.setBackgroundResource(R.drawable.gift11);
			break;
		case 12:
			ll_shake_gift.setBackgroundResource(R.drawable.gift12);
			break;
		case 13:
			// Only remainder 1 or 2 picks gitf_b1 or gitf_b2; 0 and negatives all use gitf_b3, and
			// type 14 below follows the same split over the girl images.
			int randem_b = getrandom() % 3;
			if (randem_b == 1) {
				ll_shake_gift.setBackgroundResource(R.drawable.gitf_b1);
			} else if (randem_b == 2) {
				ll_shake_gift.setBackgroundResource(R.drawable.gitf_b2);
			} else {
				ll_shake_gift.setBackgroundResource(R.drawable.gitf_b3);
			}
			break;
		case 14:
			int randem = getrandom() % 3;
			if (randem == 1) {
				ll_shake_gift.setBackgroundResource(R.drawable.gitf_g1);
			} else if (randem == 2) {
				ll_shake_gift.setBackgroundResource(R.drawable.gitf_g2);
			} else {
				ll_shake_gift.setBackgroundResource(R.drawable.gitf_g3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps grade "1" to "5" to a level image; a null, unparsable or out-of-range grade shows the
	 * level-1 image.
	 */
	public static void setGradeImage(ImageView iv, String grade) {
		if (iv == null) {
			return;
		}
		int levelImage = 0;
		try {
			levelImage = Integer.parseInt(grade);
		} catch (Exception e) {
		}
		switch (levelImage) {
		case 1:
			levelImage = R.drawable.dengji;
			break;
		case 2:
			levelImage = R.drawable.dengji2;
			break;
		case 3:
			levelImage = R.drawable.dengji3;
			break;
		case 4:
			levelImage = R.drawable.dengji4;
			break;
		case 5:
			levelImage = R.drawable.dengji5;
			break;
		default:
			levelImage = R.drawable.dengji;
			break;
		}
		if (levelImage != 0) {
			iv.setImageResource(levelImage);
		}
	}

	public static void setTextViewInfo(String conten, View setView, View hideView,
			String promt) {
		// Non-empty content is shown in setView with promt appended, and hideView is left alone;
		// empty content leaves setView untouched and makes hideView visible.
		if (!_Tool.isNull(conten)) {
			if (setView instanceof TextView) {
				((TextView) setView).setText(conten + promt);
			} else if (setView instanceof EditText) {
				((EditText) setView).setText(conten + promt);
			}
		} else {
			hideView.setVisibility(View.VISIBLE);
		}
	}

	/***********************************************************************
	 * 函数功能描述：分享宠物随机信息
	 * 
	 * @param context
	 *            type 0 1 2
	 * @return String
	 ***********************************************************************/
	public static String getSharePetDetail(Context context, int stype) {
		Random random = new Random();
		// nextInt(Integer.MAX_VALUE) returns a value from 0 up to but not including
		// Integer.MAX_VALUE, so the index below is never negative.
		int number = random.nextInt(Integer.MAX_VALUE);
		int all;
		// 类型0
		if (stype == 0) {
			// all is the number of phrases for the type: 6 for type 0, 4 for type 1 and 7 for any
			// other value.
			all = 6;
		} else if (stype == 1) {
			// 类型1
			all = 4;
		} else {
			// 类型2
			all = 7;
		}
		int index;
		// number is never negative; number / all is 0 only when number < all, and then index is 0.
		// Otherwise the remainder picks one of the all phrases.
		if (number / all == 0) {
			index = number / all;
		} else {
			index = number % all;
		}
		String content = "";
		switch (index) {
		case 0:
			if (stype == 0) {
				content = context.getString(R.string.share1);
			} else if (stype == 1) {
				content = context.getString(R.string.share7);
			} else {
				content = context.getString(R.string.share11);
			}
			break;
		case 1:
			if (stype == 0) {
				content = context.getString(R.string.share2);
			} else if (stype == 1) {
				content = context.getString(R.string.share8);
			} else {
				content = context.getString(R.string.share12);
			}
			break;
		case 2:
			if (stype == 0) {
				content = context.getString(R.string.share3);
			} else if (stype == 1) {
				content = context.getString(R.string.share9);
			} else {
				content = context.getString(R.string.share13);
			}
			break;
		case 3:
			if (stype == 0) {
				content = context.getString(R.string.share4);
			} else if (stype == 1) {
				content = context.getString(R.string.share10);
			} else {
				content = context.getString(R.string.share14);
			}
			break;
		case 4:
			// For type 1 the index never reaches 4, so cases 4 to 6 only serve the other types.
			if (stype == 0) {
				content = context.getString(R.string.share5);
			} else if (stype != 1) {
				content = context.getString(R.string.share15);
			}
			break;
		case 5:
			if (stype == 0) {
				content = context.getString(R.string.share6);
			} else if (stype != 1) {
				content = context.getString(R.string.share16);
			}
			break;
		case 6:
			// Type 0 has six phrases and so never reaches index 6; this branch is only taken by
			// the seven-phrase type.
			if (stype == 0) {
				content = context.getString(R.string.share6);
			} else if (stype != 1) {
				content = context.getString(R.string.share17);
			}
			break;
		default:
			break;
		}
		// The download link is always appended after the phrase.
		return content + "http://www.app-download.example/downloads";
	}

	// 设置宠物类型
	public static void setPetStype(ImageView iv, String stype, boolean is_boy) {
		// Stays 0 when the code is outside 1 to 19, which makes the method return without touching
		// the view.
		int draw = 0;
		try {
			// Codes 1 to 19 each have a male and a female image, chosen by is_boy.
			int id = Integer.parseInt(stype);
			switch (id) {
			case 1:
				if (is_boy) {
					draw = R.drawable.near_cell_1_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_1_female_matting_blue2x;
				}

				break;
			case 2:
				if (is_boy) {
					draw = R.drawable.near_cell_2_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_2_female_matting_blue2x;
				}
				break;
			case 3:
				if (is_boy) {
					draw = R.drawable.near_cell_3_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_3_female_matting_blue2x;
				}
				break;
			case 4:
				if (is_boy) {
					draw = R.drawable.near_cell_4_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_4_female_matting_blue2x;
				}
				break;
			case 5:
				if (is_boy) {
					draw = R.drawable.near_cell_5_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_5_female_matting_blue2x;
				}
				break;
			case 6:
				if (is_boy) {
					draw = R.drawable.near_cell_6_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_6_female_matting_blue2x;
				}
				break;
			case 7:
				if (is_boy) {
					draw = R.drawable.near_cell_7_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_7_female_matting_blue2x;
				}
				break;
			case 8:
				if (is_boy) {
					draw = R.drawable.near_cell_8_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_8_female_matting_blue2x;
				}
				break;
			case 9:
				if (is_boy) {
					draw = R.drawable.near_cell_9_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_9_female_matting_blue2x;
				}
				break;
			case 10:
				if (is_boy) {
					draw = R.drawable.near_cell_10_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_10_female_matting_blue2x;
				}
				break;
			case 11:
				if (is_boy) {
					draw = R.drawable.near_cell_11_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_11_female_matting_blue2x;
				}
				break;
			case 12:
				if (is_boy) {
					draw = R.drawable.near_cell_12_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_12_female_matting_blue2x;
				}
				break;
			case 13:
				if (is_boy) {
					draw = R.drawable.near_cell_13_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_13_female_matting_blue2x;
				}
				break;
			case 14:
				if (is_boy) {
					draw = R.drawable.near_cell_14_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_14_female_matting_blue2x;
				}
				break;
			case 15:
				if (is_boy) {
					draw = R.drawable.near_cell_15_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_15_female_matting_blue2x;
				}
				break;
			case 16:
				if (is_boy) {
					draw = R.drawable.near_cell_16_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_16_female_matting_blue2x;
				}
				break;
			case 17:
				if (is_boy) {
					draw = R.drawable.near_cell_17_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_17_female_matting_blue2x;
				}
				break;
			case 18:
				if (is_boy) {
					draw = R.drawable.near_cell_18_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_18_female_matting_blue2x;
				}
				break;
			case 19:
				if (is_boy) {
					draw = R.drawable.near_cell_19_male_matting_blue2x;
				} else {
					draw = R.drawable.near_cell_19_female_matting_blue2x;
				}
				break;

			default:
				break;
			}

			if (draw == 0) {
				return;
			}
		} catch (Exception e) {
			// A null or non-numeric stype ends here after logging the raw value, leaving the
			// view's background unchanged.
			_L.e("====setPetStype=========" + stype);
			return;
		}
		iv.setBackgroundResource(draw);
	}
}
