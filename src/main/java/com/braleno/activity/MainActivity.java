package com.braleno.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braleno.R;
import com.braleno.fragment.SMSListFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            SMSListFragment fragment = new SMSListFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
