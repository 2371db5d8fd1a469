/*
 * Binds a submitted test's answers to RecyclerView rows, one item_test_answer row each, numbered
 * from the position. Each row is filled from its answer alone, and no listener is set on any view,
 * so the rows are display only.
 */
package com.lorlavio.example.student.adapter.test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.student.dao.test.SubmitTestData;
import com.lorlavio.example.student.view.activity.test.TestAnswerActivity;

import java.util.List;

/**
 * One row per answered question: the question, the answer given, the right answer, and whether
 * the answer given was right.
 */
public class TestAnswerResultAdapter extends RecyclerView.Adapter<TestAnswerResultAdapter.ViewHolder> {
    private final Activity activity;
    private final List<SubmitTestData.ResultBean.AnswersBean> answers;

    public TestAnswerResultAdapter(Activity activity, View.OnClickListener clickListener, List<SubmitTestData.ResultBean.AnswersBean> answers,
                                   TestAnswerActivity answerActivity) {
        this.activity = activity;
        this.answers = answers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_test_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubmitTestData.ResultBean.AnswersBean answer = answers.get(position);
        // Numbering starts at 1, so position 0 shows as 1. followed by the question.
        holder.txtQuestion.setText((position + 1) + ". " + answer.getQuestion());
        holder.txtAnswer.setText("Your answer: " + answer.getAnswer());
        holder.txtCorrectAnswer.setText("Right answer: " + answer.getCorrect_answer());
        // Right only when the two strings are exactly equal; a difference in case or spacing
        // counts as Wrong.
        holder.txtResult.setText(answer.getAnswer().equals(answer.getCorrect_answer()) ? "Right" : "Wrong");
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtQuestion, txtAnswer, txtCorrectAnswer, txtResult;

        /**
         * Views are found once per holder, so binding only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtQuestion = itemView.findViewById(R.id.txtQuestion);
            txtAnswer = itemView.findViewById(R.id.txtAnswer);
            txtCorrectAnswer = itemView.findViewById(R.id.txtCorrectAnswer);
            txtResult = itemView.findViewById(R.id.txtResult);
        }
    }
}
