package com.bridevik.calendar;

import com.bridevik.calendar.util.Environment;

import java.io.File;

/**
 * Builds projects for the tests the way Application.NewFrame does: an Environment from the
 * template and wizard choices, then BaseFrame.factoryMethod over the shipped files in app/.
 */
public class TestProjects {

	public static final Application APP = new Application();

	static {
		Environment.ReadPrefrences();
	}

	/** A new calendar, as the wizard gives it: all holidays shown, weekends as holidays. */
	public static CalFrame newCalendar(String template, int year, int startMonth) {
		File data = Environment.fDataFolder;
		Environment env = new Environment(new File(data, template), year, startMonth,
				new File(data, "Y" + year + ".txt"), new File(data, "Y" + (year + 1) + ".txt"),
				-1L, 1, 0x41);
		return (CalFrame) BaseFrame.factoryMethod(BaseFrame.kCalendarFrame, APP, env);
	}

	/** A new card of one of CardsWizard's types (1 = 4x6 postcard, 2 = 4x6 folding, ...). */
	public static CardsFrame newCard(int cardType) {
		return (CardsFrame) BaseFrame.factoryMethod(BaseFrame.kCardsFrame, APP, cardType);
	}
}
