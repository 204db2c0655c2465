/*
 * Binds each AddDirectory entry to an editable row with a title field, a lecture-time label, a
 * free checkbox and a remove button. convert fills the views from the entry, then initEvent
 * attaches listeners that write user edits straight back into the adapter's list. Picking a time
 * or removing a row changes the list and calls notifyDataSetChanged, which rebinds every row.
 * Removing an entry that has an id also calls removeDirectory on the host, so the adapter's
 * context must be an AddClassDirectoryActivity or the cast throws.
 */
package com.norderen.edu.course.adpter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norderen.edu.R;
import com.norderen.edu.course.activity.AddClassDirectoryActivity;
import com.norderen.edu.course.bean.AddDirectory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddClassDirectoryAdpter extends BaseQuickAdapter<AddDirectory,BaseViewHolder> {
    public AddClassDirectoryAdpter(@Nullable List<AddDirectory> data) {
        super(R.layout.item_add_directory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddDirectory item) {
        helper.setText(R.id.et_title,item.getCourseName());
        CheckBox isFree = helper.getView(R.id.cb_is_free);
        // An open time of 0 means no time has been picked yet, so the label shows the add-time
        // prompt. Any other value is read as epoch millis and shown as year-month-day hour:minute
        // in the default locale.
        if (item.getOpenTime() == 0) {
            helper.setText(R.id.tv_time, "添加讲课时间");
        } else {
            DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getOpenTime(), dateMMDDHHMM));
        }
        // Only type 1 ticks the box. Any other value, including 0, shows it unticked. The previous
        // bind's check listener goes first, or it would write this row's type.
        isFree.setOnCheckedChangeListener(null);
        if (item.getType() == 1) {
            isFree.setChecked(true);
        } else {
            isFree.setChecked(false);
        }
        // initEvent runs last so its fresh check listener is attached only after the box already
        // shows this entry's state.
        initEvent(helper,item);
    }

    /**
     * Each listener looks up its entry by the holder's layout position when the event fires, not
     * by the bound item. After a removal shifts rows, the listener still reaches whatever entry
     * sits at that row now.
     */
    private void initEvent(final BaseViewHolder helper, final AddDirectory item) {
        EditText title = helper.getView(R.id.et_title);
        CheckBox isFree = helper.getView(R.id.cb_is_free);
        TextView time = helper.getView(R.id.tv_time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen date is stored as epoch millis, and the full rebind lets
                        // convert re-format the label.
                        getData().get(helper.getLayoutPosition()).setOpenTime(date.getTime());
                        notifyDataSetChanged();
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setContentSize(16)
                        .setSubmitColor(0xFF12AF92)
                        .setDividerColor(0xFF12AF92)
                        .setTextColorCenter(0xFF12AF92)
                        .setTextColorOut(0xFFB6B5B5)
                        .setCancelColor(0xFFB6B5B5)
                        .build();
                // The picker always opens on the current time, not on the row's stored time.
                Calendar calendar = Calendar.getInstance();
                pvTime.setDate(calendar);
                pvTime.show();
            }
        });
        // The previous bind's watcher goes, so each row keeps one.
        title.removeTextChangedListener((TextWatcher) title.getTag(R.id.et_title));
        // Every keystroke copies the whole field text into the entry, so the list always holds the
        // current title without a separate save step.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getData().get(helper.getLayoutPosition()).setCourseName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        title.addTextChangedListener(watcher);//为编辑框添加事件监听器
        // The watcher is kept in a tag keyed by the field's own id so the next bind of this holder
        // can find and remove it. On the first bind that tag is still empty.
        title.setTag(R.id.et_title, watcher);
        // The check listener is still cleared at this point, so setting the box here does not
        // change the entry's type.
        if (item.getType() == 1) {
            isFree.setChecked(true);
        } else {
            isFree.setChecked(false);
        }
        helper.getView(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only entries that carry an id are reported to the activity. Every entry is
                // dropped from the list by position, and the full rebind refreshes the rows behind
                // it.
                if (item.getId() != null) {
                    AddClassDirectoryActivity mAct = (AddClassDirectoryActivity) mContext;
                    mAct.removeDirectory(item.getId());
                }
                getData().remove(helper.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
        isFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int adapterPosition = helper.getLayoutPosition();
                // Ticking writes 1 and unticking writes 2. A row that started at 0 therefore ends
                // at 2 after a tick and an untick, not back at 0.
                if (isChecked) {
                    getData().get(adapterPosition).setType(1);
                } else {
                    getData().get(adapterPosition).setType(2);

                }
            }
        });
    }
}
