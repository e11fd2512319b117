/*
 * Shows one question's answer strings as a list. Each row is a new white TextView in the Georgia
 * asset font, at text size 20 with 6-pixel padding. QuestionActivity supplies the four answers and
 * reads back the tapped position to judge the answer.
 */
package info.melsavio.cavabla;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AnswersAdapter extends BaseAdapter {
	final private Context context;
	private String[] answers;

    public AnswersAdapter(Context context,String[] answers) {
        this.context=context;
    	this.answers = answers;
    }

    @Override
    public int getCount() {
        // The count is fixed at four, so the array passed in must hold at least four entries,
        // because getItem and getView index it directly and a shorter array throws.
        return 4;
    }

    @Override
    public String getItem(int position) {
        return answers[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so list clicks report the same number as the tapped
        // row.
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface fontGeorgia=Typeface.createFromAsset(context.getAssets(), "Georgia.otf");
    	TextView tv=new TextView(context);
    	tv.setText(answers[position]);
    	tv.setTypeface(fontGeorgia);
    	tv.setTextColor(Color.WHITE);
    	tv.setTextSize(20);
    	tv.setPadding(6, 6, 6, 6);
    	return tv;
    }

}
