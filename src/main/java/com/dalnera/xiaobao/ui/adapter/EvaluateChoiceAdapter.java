/*
 * Shows the phrases of the choice_evaluate string-array resource, read once in the constructor, as
 * clickable items in a RecyclerView. Clicking a phrase passes the EditText's current text and the
 * phrase to StringUtils.concat and sets the result back, so repeated taps build up the text.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.StringUtils;

/**
 * 评价选择适配器
 */
public class EvaluateChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  private EditText editText;
  private Context context;
  /**
   * Replaced in the constructor; getItemCount returns its length, so the list is as long as the
   * resource array.
   */
  private String[] choices = new String[0];

  public EvaluateChoiceAdapter(Context context, EditText editText) {
    this.context = context;
    this.editText = editText;
    this.choices = context.getResources().getStringArray(R.array.choice_evaluate);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View view = LayoutInflater.from(context).inflate(R.layout.list_item_evaluate_expert, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // onCreateViewHolder only creates this ViewHolder type, so the check just guards the cast.
    if (holder instanceof ViewHolder) {
      ViewHolder h = (ViewHolder) holder;
      h.choiceText.setText(choices[position]);
      // The phrase is stored as the tag so onClick can read it from the clicked view without a
      // position.
      h.choiceText.setTag(choices[position]);
      h.choiceText.setOnClickListener(this);
    }
  }

  @Override
  public int getItemCount() {
    return choices.length;
  }

  private class ViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    TextView choiceText;

    public ViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      this.choiceText = (TextView) itemView.findViewById(R.id.evaluate_rv_tv);
    }
  }

  @Override
  public void onClick(View v) {
    // Filters on the choice text's id; onBindViewHolder registers this listener only on that view.
    if (v.getId() == R.id.evaluate_rv_tv) {
      // 将所选评价追加到输入框内容之后
      editText.setText(StringUtils.concat(editText.getText(), v.getTag()));
    }
  }
}
