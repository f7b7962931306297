/*
 * Tests DcUtil's URL and user-info calls and RequestWithCache's cache-then-network callbacks under
 * Robolectric. setUp stores address() in the ICApplication singleton and logs a teacher in, so
 * getLoginMap() carries valid credentials until a test changes them.
 */
package com.fenlavik.hzth.intellectualclass.util;

import static com.fenlavik.hzth.intellectualclass.DcTestSupport.address;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.closedAddress;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.logInTeacher;
import static com.fenlavik.hzth.intellectualclass.DcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DcUtilTest {
	private ICApplication app;

	@Before
	public void setUp() throws Exception {
		app = ICApplication.getInstance();
		app.saveAddress(address());
		logInTeacher();
	}

	@Test
	public void parametersAreEncodedAndAnErrorStatusThrows() throws Exception {
		// The expected string below depends on LinkedHashMap insertion order, on the space
		// becoming %20 rather than +, on & and = being percent-encoded, and on a null value giving
		// an empty value.
		Map<String, ParameterValue> map = new LinkedHashMap<String, ParameterValue>();
		map.put("name", new ParameterValue("王 a&b=c"));
		map.put("empty", new ParameterValue(null));
		assertEquals("http://h/a.png?name=%E7%8E%8B%20a%26b%3Dc&empty=", DcUtil.getImgUrl("http://h/a.png", map));

		assertTrue(DcUtil.getUserInfo(app.getLoginMap()).contains("王老师"));
		// Only the stored password changes, so the next login map carries credentials the server
		// refuses and the same call must now throw IOException.
		app.savePassWord("654321");
		try {
			DcUtil.getUserInfo(app.getLoginMap());
			fail("the server refuses a wrong password");
		} catch (IOException expected) {
		}
	}

	@Test
	public void cachedBodyComesFirstThenTheNetworkOrItsError() throws Exception {
		RequestWithCache request = new RequestWithCache(app);
		String url = DcUtil.getTweekVoJson(app.getLoginMap());
		List<String> heard = new ArrayList<String>();
		// Nothing is cached yet, so the call returns "nodata" at once and the network body reaches
		// the listener later.
		assertEquals("nodata", request.getRseponse(url, heard::add, null));
		waitFor(() -> heard.size() == 1);
		assertTrue(heard.get(0).contains("2026-09-08"));

		// The second call returns the cached body directly, and the listener then hears
		// "notoutofdate" instead of a second copy of the body.
		assertEquals(heard.get(0), request.getRseponse(url, heard::add, null));
		waitFor(() -> heard.size() == 2);
		assertEquals("notoutofdate", heard.get(1));

		app.saveAddress(closedAddress());
		List<Object> errors = new ArrayList<Object>();
		request.getRseponse(DcUtil.getTweekVoJson(app.getLoginMap()), heard::add, errors::add);
		// After switching to closedAddress() only the error callback fires; heard staying at 2
		// shows no body was delivered.
		waitFor(() -> errors.size() == 1);
		assertEquals(2, heard.size());
	}
}
