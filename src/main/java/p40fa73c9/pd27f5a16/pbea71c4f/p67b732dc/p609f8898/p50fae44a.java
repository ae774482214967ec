/*
 * Empty AppCompatActivity subclass that adds nothing to its superclass.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898;

import androidx.appcompat.app.AppCompatActivity;

public class p50fae44a extends AppCompatActivity {
}
