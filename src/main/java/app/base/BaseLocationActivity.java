package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of BaseActivity: the location and time members (tracking, address lookup, automatic time
 * and server time) that the screens call. Each later area adds the members its screens use.
 */
public abstract class BaseLocationActivity extends AppCompatActivity {
}
