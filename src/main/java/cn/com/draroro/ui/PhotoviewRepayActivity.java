package cn.com.draroro.ui;

/**
 * Full-screen viewer of a loan's repayment-plan images (extras "photo_list", "photo_index" from
 * MorRepayPlanActivity): the same viewer as PhotoviewActivity.
 */
public class PhotoviewRepayActivity extends PhotoviewActivity {
}
