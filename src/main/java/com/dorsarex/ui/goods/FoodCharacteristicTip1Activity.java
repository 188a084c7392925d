/*
 * Information screen that shows the first food-introduction tip layout and closes when its cancel
 * view is tapped. FoodCharacteristicActivity starts it without expecting a result.
 */
package com.dorsarex.ui.goods;

import android.os.Bundle;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.AppStatusActivity;

public class FoodCharacteristicTip1Activity extends AppStatusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_characteristic_tip1);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
