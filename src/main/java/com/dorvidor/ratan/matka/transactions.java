package com.dorvidor.ratan.matka;

import androidx.appcompat.app.AppCompatActivity;

// Only started by the given code: a plain screen that shows its title (its manifest label).
public class transactions extends AppCompatActivity {
}
