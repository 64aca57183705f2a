/*
 * Checks that Utils.calculateRate rounds to half steps by the first decimal (3.25 gives 3, 3.8
 * gives 4) and that getDistance gives zero for identical points.
 */
package viewer.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void ratingsRoundToHalvesByTheirFirstDecimal() {
		assertEquals(4f, Utils.calculateRate("4"), 0f);
		assertEquals(3f, Utils.calculateRate("3.25"), 0f);
		assertEquals(4f, Utils.calculateRate("3.8"), 0f);
	}

	@Test
	public void aPointIsNoDistanceFromItself() {
		assertEquals(0, Utils.getDistance(20.7, 121.0, 20.7, 121.0), 1e-3);
	}
}
