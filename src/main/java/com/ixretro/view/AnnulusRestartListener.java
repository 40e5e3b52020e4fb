/*
 * Click handler that calls resetExamples on the ActAnnulus activity given at construction; the
 * clicked view is ignored.
 */
package com.ixretro.view;

import android.view.View;

class AnnulusRestartListener  implements View.OnClickListener {
    final ActAnnulus annulusActivity;

    AnnulusRestartListener(ActAnnulus activity){
        this.annulusActivity = activity;

    }

    @Override
    public void onClick(View view) {
        annulusActivity.resetExamples();
    }
}
