/*
 * Builds an alert dialog that lets the user edit a text, pick a month and day on a date picker,
 * and choose one of two radio options, then hands those values back through a listener. The host
 * sets the fields through the setters before the dialog is shown. onCreateDialog reads those
 * fields to prefill the widgets, and the widget listeners write changes back into the same fields.
 * The OK button copies the final text and date into the fields, and close packs them into a
 * Bundle; Cancel has an empty handler and never calls close, so the listener is not notified.
 */
package org.vv.festivalSMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DialogFragmentTemplate extends DialogFragment
{
	/**
	 * Mode values passed to setType. TYPE_MODIFY makes the picker start at the stored month and
	 * day; any other value starts it at today. The chosen value is returned under the "type" key.
	 */
	public final static int TYPE_CREATE = 0x1000;
	public final static int TYPE_MODIFY = 0x1001;

	private int type = TYPE_CREATE;

	private String title = null;
	private String txt = null;
	/**
	 * Zero-based month as used by Calendar and DatePicker, so January is 0. It keeps its -1 start
	 * value until setMonth, a picker change or the OK button writes it.
	 */
	private int month = -1;
	private int day;
	/**
	 * Mirrors the checked radio button: true for radio0, false for radio1. Set it before showing
	 * to choose the initial selection.
	 */
	private boolean sunDay = true;

	/**
	 * Receives the result Bundle from close. close calls it with no null check, so
	 * setDismissListener must be called before the user can press OK.
	 */
	private FragmentDialogListener dismissListener = null;

	public static DialogFragmentTemplate newInstance()
	{
		return new DialogFragmentTemplate();
	}

	public DialogFragmentTemplate() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity activity = getActivity();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title);

		View layout = layoutInflater.inflate(R.layout.fragment_dlg_template,
				activity.findViewById(R.id.ll_fragment_dialog));
		final EditText etTxt = layout.findViewById(R.id.dialog_string_edittext);
		RadioGroup radioGroup = layout.findViewById(R.id.radioGroup1);
		final DatePicker dp = layout.findViewById(R.id.datePicker1);
		RadioButton radio0 = layout.findViewById(R.id.radio0);
		RadioButton radio1 = layout.findViewById(R.id.radio1);

		// Prefills the radio group from sunDay before the change listener is attached, so this
		// setup does not pass through onCheckedChanged.
		if (sunDay) {
			radio0.setChecked(true);
			radio1.setChecked(false);
		}
		else {
			radio0.setChecked(false);
			radio1.setChecked(true);
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId)	{
					case R.id.radio0:
						sunDay = true;
						break;
					case R.id.radio1:
						sunDay = false;
						break;
				}
			}
		});

		// In modify mode the picker opens on the stored month and day in the current year. Only
		// month and day are copied back, so the year is not returned.
		if (type == TYPE_MODIFY) {
			int default_year = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
			dp.init(default_year, month, day, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
					DialogFragmentTemplate.this.month = month;
					DialogFragmentTemplate.this.day = day;
				}
			});
		}
		else {
			// In create mode the picker opens on today's date.
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(new Date());
			dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
							DialogFragmentTemplate.this.month = month;
							DialogFragmentTemplate.this.day = day;
						}
					});
		}

		etTxt.setText(txt);

		builder.setView(layout);

		// OK reads the picker directly instead of relying on the change listeners, so the returned
		// date matches the picker even if the user never touched it.
		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				txt = etTxt.getText().toString();

				DialogFragmentTemplate.this.month = dp.getMonth();
				DialogFragmentTemplate.this.day = dp.getDayOfMonth();

				close(type);
			}
		});

		builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		Dialog dialog =  builder.create();

		Window window = dialog.getWindow();

		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_anim);

		return dialog;
	}

	public void setDismissListener(FragmentDialogListener dismissListener)
	{
		this.dismissListener = dismissListener;
	}

	public void setTxt(String txt)
	{
		this.txt = txt;
	}

	/**
	 * Stores type, txt, month, day and sunDay under those key names, dismisses the dialog, then
	 * notifies the listener. The receiver must read the same keys.
	 */
	private void close(int type)
	{
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putString("txt", this.txt);
		data.putInt("month", this.month);
		data.putInt("day", this.day);
		data.putBoolean("sunDay", this.sunDay);

		dismiss();
		dismissListener.onFragment_Dialog_Listener(data);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setMonth(int month) {this.month = month; }

	public void setDay(int day) {
		this.day = day;
	}

	public void setSunDay(boolean sunDay) { this.sunDay = sunDay; }

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Callback that receives the result Bundle built by close.
	 */
	public interface FragmentDialogListener
	{
		void onFragment_Dialog_Listener(Bundle data);
	}
}
