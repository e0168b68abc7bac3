package com.lorvetra.valenciaentumano.app;

import static com.lorvetra.valenciaentumano.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailsTest {

	@Test
	public void offerShowsPricesDiscountAndSavingAndOpensTheItem() throws Exception {
		Cms.start();
		MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
		ListView offers = Screens.list(main);
		Screens.rows(offers);
		Screens.tap(offers, 2);
		ItemDetailsOfferActivity offer = Screens.open(ItemDetailsOfferActivity.class, Screens.next(main));
		View view = offer.findViewById(R.id.fragment);

		assertEquals("30$", text(view, R.id.textViewIni));
		assertEquals("19.50$", text(view, R.id.textViewFin));
		assertEquals("35% Dcto.", text(view, R.id.textViewDescValor));
		assertEquals("Ahorro 10.50$", text(view, R.id.textViewAhorroValor));
		assertEquals("El Tiburón", text(view, R.id.textViewNombre));

		view.findViewById(R.id.textViewShow).performClick();
		assertEquals("[-]", text(view, R.id.textViewShow));
		assertEquals(Integer.MAX_VALUE, ((TextView) view.findViewById(R.id.tvCGenerales)).getMaxLines());

		view.findViewById(R.id.textViewFicha).performClick();
		ItemDetailsActivity item = Screens.open(ItemDetailsActivity.class, Screens.next(offer));
		assertEquals("El Tiburón", text(item.findViewById(R.id.fragment), R.id.textViewName));
	}
}
