/*
 * Shows dialogs that offer to turn on the official version, confirm that it was turned on, or
 * confirm a switch toggle. Each dialog fills its title and text from an OfficialBean's
 * before_change or after_change texts and falls back to built-in defaults.
 * showOpenOfficialVersionDialog only shows after checks on the activity and on ConfigPrefs values.
 * Its positive button stores the switch flag and a rule id, reports a click event, and then opens
 * showOpenOfficialVersionSuccess. The switch dialog chooses its texts and button roles from
 * isChecked, and then either writes the flag or puts the SwitchButton back.
 */
package com.pelvolin.haohuo.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.OfficialBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.switchbuttom.SwitchButton;

public class CustomDialogUtils {

	/**
	 * Created on the first getInstance call; the class holds no other state, so every caller
	 * shares one stateless instance.
	 */
	private static CustomDialogUtils mInstance = null;

	public static CustomDialogUtils getInstance() {
		if (mInstance == null) {
			mInstance = new CustomDialogUtils();
		}
		return mInstance;
	}

	public void showOpenOfficialVersionDialog(final Activity act, final OfficialBean bean) {
		// Needs a live activity and a bean; otherwise nothing is shown.
		if (act == null || act.isFinishing() || bean == null) return;

		// An app-client value of 0 turns this prompt off entirely.
		if (ConfigPrefs.getInstance(act).getAppClient() == 0) return;

		// Once the switch flag is set, this dialog never appears again, whether the user accepted
		// or it was auto-set below.
		if (ConfigPrefs.getInstance(act).isToSwitch()) return;

		// If the bean says not to show tips (any value other than 1, e.g. 0), the flag is set
		// silently, so later calls stop at the check above.
		if (bean != null && bean.getIs_show_tips() != 1) {
			ConfigPrefs.getInstance(act).setToSwitch(true);
			return;
		}
		// Title and content fall back to defaults when before_change or the field is null or
		// empty; tips default to empty, so the tips view is only filled and made visible when the
		// server supplies sub_content.
		String title = "开启官方版";
		if (bean != null && bean.getBefore_change() != null && !TextUtils.isEmpty(bean.getBefore_change().getTitle())) {
			title = bean.getBefore_change().getTitle();
		}
		String content = "更多折扣！更多选择！更多保障！";
		if (bean != null && bean.getBefore_change() != null && !TextUtils.isEmpty(bean.getBefore_change().getContent())) {
			content = bean.getBefore_change().getContent();
		}
		String tips = "";
		if (bean != null && bean.getBefore_change() != null && !TextUtils.isEmpty(bean.getBefore_change().getSub_content())) {
			tips = bean.getBefore_change().getSub_content();
		}

		LayoutInflater inflater = LayoutInflater.from(act);
		// Inflated without a parent because the builder's setView hosts it inside the dialog.
		View convertView = inflater.inflate(R.layout.dialog_content_tips, null);
		TextView contentVew = (TextView) convertView.findViewById(R.id.dialog_content);
		contentVew.setText(content);
		TextView tipsView = (TextView) convertView.findViewById(R.id.dialog_tips);
		if (!TextUtils.isEmpty(tips)) {
			tipsView.setText(tips);
			tipsView.setVisibility(View.VISIBLE);
		}

		CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
		localBuilder.setTitle(title).setView(convertView).setPositiveButton("开启官方版", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The flag is stored before the success dialog opens. The rule id is tag_type as a
				// string, e.g. 3 becomes "3", and it is saved so that later close events in the
				// switch dialog report the same id through getToSwitchRuleId.
				ConfigPrefs.getInstance(act).setToSwitch(true);
				showOpenOfficialVersionSuccess(act, bean);
				String ruleId = "0";
				if (bean != null) {
					ruleId = String.valueOf(bean.getTag_type());
				}
				ConfigPrefs.getInstance(act).setToSwitchRuleId(ruleId);
				JPStatistical.getInstance().actionStatist("click_popup_open",ruleId);

			}
		}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Skipping leaves the switch flag untouched, so a later call can show this prompt
				// again.
				JPStatistical.getInstance().actionStatist("click_popup_skip",bean!=null?String.valueOf(bean.getTag_type()):"0");

				dialog.dismiss();
			}
		});
		CustomDialog alert = localBuilder.create();
		// Touching outside does not close it, so the user has to pick one of the buttons.
		alert.setCanceledOnTouchOutside(false);
		alert.show();

	}

	/**
	 * Unlike the offer dialog, a null bean is allowed here; every text then uses its default.
	 */
	public void showOpenOfficialVersionSuccess(final Activity act, final OfficialBean bean) {
		if (act == null || act.isFinishing()) return;

		String title = "开启成功";
		if (bean != null && bean.getAfter_change() != null && !TextUtils.isEmpty(bean.getAfter_change().getTitle())) {
			title = bean.getAfter_change().getTitle();
		}
		String content = "重启APP后生效哦~";
		if (bean != null && bean.getAfter_change() != null && !TextUtils.isEmpty(bean.getAfter_change().getContent())) {
			content = bean.getAfter_change().getContent();
		}
		// The tips default is not empty, so the tips view is always shown in this dialog.
		String tips = "若不习惯，可以在设置页面关闭。";
		if (bean != null && bean.getAfter_change() != null && !TextUtils.isEmpty(bean.getAfter_change().getSub_content())) {
			tips = bean.getAfter_change().getSub_content();
		}

		LayoutInflater inflater = LayoutInflater.from(act);
		View convertView = inflater.inflate(R.layout.dialog_content_tips, null);
		TextView contentVew = (TextView) convertView.findViewById(R.id.dialog_content);
		contentVew.setText(content);
		TextView tipsView = (TextView) convertView.findViewById(R.id.dialog_tips);
		if (!TextUtils.isEmpty(tips)) {
			tipsView.setText(tips);
			tipsView.setVisibility(View.VISIBLE);
		}

		CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
		// The single button only dismisses; no preference or statistic is written.
		localBuilder.setTitle(title).setView(convertView).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog alert = localBuilder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * When isChecked is true, the after_change texts are used, the right (positive) button cancels
	 * by unchecking switchButton, and the left (negative) button confirms by clearing the flag.
	 * When it is false the roles mirror: the positive button confirms by setting the flag and rule
	 * id, and the negative one re-checks the switch.
	 */
	private void showOpenOfficialVersionSwitch(final Activity act, final boolean isChecked, final SwitchButton switchButton, final OfficialBean bean) {
		String title = "";
		String content = "";
		String leftBtnText = "";
		String rightBtnText = "";

		if (isChecked) {
			leftBtnText = "确认";
			rightBtnText = "取消";

			if (bean != null && bean.getAfter_change() != null && !TextUtils.isEmpty(bean.getAfter_change().getTitle())) {
				title = bean.getAfter_change().getTitle();
			} else {
				title = "关闭官方版";
			}

			if (bean != null && bean.getAfter_change() != null && !TextUtils.isEmpty(bean.getAfter_change().getContent())) {
				content = bean.getAfter_change().getContent();
			} else {
				content = "首页主要为9.9包邮商品\n重启app后生效";
			}

		} else {
			leftBtnText = "取消";
			rightBtnText = "确认";

			if (bean != null && bean.getBefore_change() != null && !TextUtils.isEmpty(bean.getBefore_change().getTitle())) {
				title = bean.getBefore_change().getTitle();
			} else {
				title = "开启官方版";
			}

			if (bean != null && bean.getBefore_change() != null && !TextUtils.isEmpty(bean.getBefore_change().getContent())) {
				content = bean.getBefore_change().getContent();
			} else {
				content = "首页商品种类更丰富\n重启app后生效";
			}
		}

		CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
		localBuilder.setTitle(title).setMessage(content).setPositiveButton(rightBtnText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isChecked) {
					// 取消
					switchButton.setChecked(false);
					// Close events report the rule id saved when the mode was turned on, not the
					// current bean's tag_type.
					JPStatistical.getInstance().actionStatist("click_closepopup_cancel", ConfigPrefs.getInstance(act).getToSwitchRuleId());
				} else {
					// 确认开启
					ConfigPrefs.getInstance(act).setToSwitch(true);
					String ruleId = "0";
					if (bean != null) {
						ruleId = String.valueOf(bean.getTag_type());
					}
					ConfigPrefs.getInstance(act).setToSwitchRuleId(ruleId);
					JPStatistical.getInstance().actionStatist("click_openpopup_confirm",ruleId);
				}
			}
		}).setNegativeButton(leftBtnText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isChecked) {
					// 确认关闭
					ConfigPrefs.getInstance(act).setToSwitch(false);
					JPStatistical.getInstance().actionStatist("click_closepopup_confirm", ConfigPrefs.getInstance(act).getToSwitchRuleId());
				} else {
					// 取消开启
					switchButton.setChecked(true);

					JPStatistical.getInstance().actionStatist("click_openpopup_cancel",bean!=null?String.valueOf(bean.getTag_type()):"0");
				}
				dialog.dismiss();
			}
		});
		CustomDialog alert = localBuilder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

}
