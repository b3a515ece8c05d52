/*
 * Drives a card project's frame through its menu handlers and checks the card template's type and
 * page size after each job. The instance fields build a fresh frame on a type 4 card for every
 * test. The After method clears the static dialog hooks of CalendarJobsTest and disposes the
 * frame, so no test sees another's state.
 */
package com.bridevik.calendar.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Calendar.CardsWizard;

import com.bridevik.calendar.CardsFrame;
import com.bridevik.calendar.TestProjects;

import java.awt.Dimension;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

/** The card jobs: Change Card, Rotate Card, the side buttons and the card edge borders. */
public class CardJobsTest {

	private final CardsFrame fFrame = CalendarJobsTest.start(TestProjects.newCard(4));
	private final CardsTemplate fTemplate = (CardsTemplate) fFrame.GetCurrentPage().GetTemplate();

	@After
	public void close() {
		CalendarJobsTest.sOn = false;
		CalendarJobsTest.sUser = null;
		fFrame.dispose();
	}

	@Test
	public void changeCardToWalletSizeAndUndo() {
		// The handler selects the wallet size option in the dialog it is given and presses OK, so
		// the menu call below runs without user input.
		CalendarJobsTest.sUser = d -> {
			CalendarJobsTest.find(d, AbstractButton.class, "Wallet Size (2.5\" x 3.5\" / 6.35 x 8.89 cm)").setSelected(true);
			((CardsWizard) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalCardSizeTypeActionPerformed(null);
		assertEquals(5, fTemplate.getCardType());
		assertEquals(new Dimension(252, 180), fTemplate.GetPageSize());
		assertEquals(-2, fTemplate.GetTemplateDocType());

		// Undo must restore both values the change set: type 4 and the 360 by 504 page the card
		// started with.
		fFrame.jMenuEditUndoActionPerformed(null);
		assertEquals(4, fTemplate.getCardType());
		assertEquals(new Dimension(360, 504), fTemplate.GetPageSize());
	}

	@Test
	public void rotateCardTurnsItsPagesAndTheFoldedSpread() {
		fFrame.jMenuPersonalRotateActionPerformed(null);
		assertEquals(new Dimension(504, 360), fTemplate.GetPageSize());
		Dimension view = fFrame.getDrawingPane().getPreferredSize();
		assertTrue(view.width > view.height);

		// Unrotated, side 1 is 720 by 504, two 360-wide pages side by side. After rotation the
		// same spread is 504 by 720, two 360-high pages stacked.
		fFrame.SwitchCardSide(1);
		assertEquals(new Dimension(504, 720), fTemplate.GetPageSize());
	}

	@Test
	public void sideButtonsShowTheInsideSpreadAndTheBack() {
		fFrame.SwitchCardSide(1);
		assertEquals(new Dimension(720, 504), fTemplate.GetPageSize());
		fFrame.SwitchCardSide(2);
		assertEquals(2, fFrame.GetCurrentPage().GetPageIndex());
		assertEquals(new Dimension(360, 504), fTemplate.GetPageSize());
	}

	@Test
	public void homeFoldingFiveBySevenCardIsOrderedAsTheFoldingCard() {
		CardsFrame card = TestProjects.newCard(9);
		String order = card.getXML();
		// The frame is disposed before the assertions so a failure does not leave this second
		// frame open.
		card.dispose();
		assertTrue(order, order.contains("<PageType Type=\"String\">14</PageType>"));
		assertTrue(order, order.contains("5\"x7\" Greeting Card"));
	}

	@Test
	public void cardEdgeBordersToggleFromTheShowHideMenu() {
		fFrame.jMenuEditShowHideShowPageEdgeAreaActionPerformed(null);
		assertNotNull(CalendarJobsTest.find(fFrame.getJMenuBar(), AbstractButton.class, "Show Card Edge Borders"));
		fFrame.jMenuEditShowHideShowPageEdgeAreaActionPerformed(null);
		assertNotNull(CalendarJobsTest.find(fFrame.getJMenuBar(), AbstractButton.class, "Hide Card Edge Borders"));
	}
}
