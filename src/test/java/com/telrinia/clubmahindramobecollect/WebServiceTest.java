/*
 * Calls WebService methods directly against ServiceStandIn and checks the shapes of their replies.
 * A text result's toString is the text itself, a list has one child per row, and an empty element
 * prints as anyType{}.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrinia.clubmahindramobecollect.Utilities.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	@Test
	public void repliesReadAsListsScalarsAndEmptyElements() throws Exception {
		ServiceStandIn service = ServiceStandIn.start(0);
		try {
			service.setSystemProperties();
			WebService ws = new WebService(RuntimeEnvironment.getApplication());

			assertEquals("1101", ws.Get_login_service("AG101", "pass101").toString());
			// A wrong password yields the text FALSE rather than null or an exception.
			assertEquals("FALSE", ws.Get_login_service("AG101", "pass102").toString());
			assertEquals("FALSE", ws.CheckForActivationKey("any-device").toString());

			SoapObject dues = ws.GET_PENDING_DUES("AG101", "");
			assertTrue(dues.getPropertyCount() > 1);
			for (int i = 0; i < dues.getPropertyCount(); i++) {
				SoapObject due = (SoapObject) dues.getProperty(i);
				assertTrue(due.getProperty("VBELN").toString().startsWith("004000100"));
			}

			SoapObject member = (SoapObject) ws.GetMemberDetails("1000452", "0040001002").getProperty(0);
			assertEquals("Sunita Rao", member.getProperty("MEMBER_NAME").toString());
			// An empty element is read as an empty SoapObject named anyType.
			assertEquals("anyType{}", member.getProperty("EMAIL_ID").toString());

			assertEquals("TRUE", ws.updateContactDetails("1000452", "9000000001", "sunita@mail.example").toString());
			assertEquals("9000000001", service.memberPhone("1000452"));

			// With the service stopped, the call returns null instead of throwing.
			service.stop();
			assertNull(ws.Get_login_service("AG101", "pass101"));
		} finally {
			// Also runs when an assertion fails before the explicit stop.
			service.stop();
		}
	}
}
