package org.briradex.aepslib.Aeps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.briradex.aepslib.R;

/**
 * The bank picker of the AEPS screens: lists the banks of the AEPS network and hands the one
 * tapped back as BankName and BankIIN (its issuer identification number, as text). Back cancels.
 */
public class BankSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_selection);
        final String[] names = getResources().getStringArray(R.array.aeps_bank_names);
        final String[] iins = getResources().getStringArray(R.array.aeps_bank_iins);
        ListView list = findViewById(R.id.bankList);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_textview_layout, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("BankName", names[position]);
                intent.putExtra("BankIIN", iins[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
