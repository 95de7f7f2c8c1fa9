/*
 * Lets the user change the second-level options of one filter condition inside a serializable
 * ActivityCategoryList passed in the intent. The category is chosen by the list's selected index
 * and the condition by the condOrder extra. For a condition with optType 2, each Condition2
 * becomes a row showing its name and current choice. Tapping a row opens a list dialog of its
 * Condition3 names, and the pick is written to the entry's selected index and to the row's text.
 */
package net.zalneria.doc.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.zalneria.doc.app.R;
import net.zalneria.doc.app.bean.ActivityCategory;
import net.zalneria.doc.app.bean.ActivityCategoryList;
import net.zalneria.doc.app.common.MethodsCompat;
import net.zalneria.doc.app.common.UIHelper;

public class ActivityConditionSelect extends BaseActivity {
    private ImageButton backBtn;
    private TextView title_txt;
    private TextView confirmTxt;
    private LinearLayout condition_lay;

    private ActivityCategoryList actCtgLst;
    /**
     * -1 means no condition order was passed in the intent.
     */
    private int condOrder = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_list);

        condOrder = getIntent().getIntExtra("condOrder", -1);
        // Extras arrive as a deserialized copy, so confirm hands the edited list back as the result.
        actCtgLst = (ActivityCategoryList)getIntent().getSerializableExtra("actCtgLst");

        // With no list there is nothing to show, so the screen still sends the change broadcast,
        // shows a toast and closes before any view is looked up.
        if (actCtgLst == null) {
            UIHelper.sendBroadCastActivityConditionChange(this,
                    "net.zalneria.doc.app.action.activity_condition_change");
            UIHelper.ToastMessage(this, "无可选择条件，请刷新重试", Toast.LENGTH_LONG);
            finish();
            return;
        }

        backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(UIHelper.finish(this));
        confirmTxt = (TextView) findViewById(R.id.confirm_txt);
        // Confirm broadcasts, hands the list back and closes. Back only finishes, without a broadcast.
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.sendBroadCastActivityConditionChange(ActivityConditionSelect.this,
                        "net.zalneria.doc.app.action.activity_condition_change");
                setResult(RESULT_OK, new Intent().putExtra("actCtgLst", actCtgLst));
                finish();
            }
        });

        title_txt = (TextView)findViewById(R.id.title_txt);
        condition_lay = (LinearLayout)findViewById(R.id.condition_lay);

        // Example: with selected 1 and condOrder 2, the screen edits the third Condition1 of the
        // second category.
        ActivityCategory actCtg = actCtgLst.getActivityCategoryList().get(actCtgLst.selected);
        ActivityCategory.Condition1 cond1 = actCtg.getCond1Lst().get(condOrder);

        // Only optType 2 builds rows. For other types the title and the list stay empty, but
        // confirm still returns the list.
        if (cond1.optType == 2) {
            title_txt.setText(cond1.name);

            for (final ActivityCategory.Condition2 cond2: cond1.cond2Lst) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.activity_condition_item, null);

                TextView condition_hint = (TextView) view.findViewById(R.id.condition_hint);
                TextView condition_value = (TextView) view.findViewById(R.id.condition_value);
                condition_hint.setText(cond2.name);
                condition_value.setText(cond2.cond3Lst.get(cond2.selected).name);

                // The Condition2 is kept in the view's tag so the shared listener knows which
                // entry a tapped row belongs to.
                view.setTag(cond2);
                view.setOnClickListener(listener);

                condition_lay.addView(view);
            }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AlertDialog.Builder builder = MethodsCompat.getInfoAlertDialogBuilder(ActivityConditionSelect.this, false);
            final ActivityCategory.Condition2 cond2 = (ActivityCategory.Condition2)v.getTag();
            builder.setTitle(cond2.name);
            // Items are in the same order as cond3Lst, so the dialog's which index maps straight
            // onto the Condition3 list.
            String [] items = new String[cond2.cond3Lst.size()];
            for (int i = 0; i < cond2.cond3Lst.size(); i++)
                items[i] = cond2.cond3Lst.get(i).name;
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((TextView)v.findViewById(R.id.condition_value)).setText(items[which]);
                    // Writing which into the shared Condition2 object updates actCtgLst itself,
                    // and that list is what confirm later returns.
                    cond2.selected = which;
                }
            });
            builder.show();

        }
    };
}
