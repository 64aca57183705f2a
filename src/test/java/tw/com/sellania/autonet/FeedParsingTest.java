package tw.com.sellania.autonet;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.FeedServer;
import viewer.model.AutoAD;
import viewer.model.EfileObj;
import viewer.parser.AdHandler;

@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

	private static String feed(String path) throws Exception {
		return new String(Files.readAllBytes(FeedServer.ROOT.resolve(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void outlineChannelsAndBackgrounds() throws Exception {
		AutonetXmlHandler handler = new AutonetXmlHandler(feed("ios/main.xml"));
		ArrayList<AutoNetObject> channels = handler.getObjects();
		assertEquals(5, channels.size());
		AutoNetObject magazine = channels.get(2);
		assertEquals(3, magazine.getChannelType());
		// Channel images are asked for as round PNGs.
		assertEquals("http://feeds.example/img/ch3.png", magazine.getChannelImg());
		assertTrue(magazine.isChangeFlag());
		assertTrue(magazine.isAdFlag());
		assertFalse(magazine.isVip());
		assertFalse(channels.get(1).isAdFlag());
		assertEquals("http://feeds.example/img/bg.jpg", handler.get_iphone_bg_vertical_url());

		AnalyzeXml flags = new AnalyzeXml();
		android.util.Xml.parse(feed("ios/main.xml"), flags);
		List<ItemInfo> titles = flags.GetListEtitle();
		assertEquals(5, titles.size());
		assertEquals("精選 連結", titles.get(3).title);
		assertEquals("N", flags.GetListAd_Flag().get(3).ad_flag);
	}

	@Test
	public void linkListHasOneEntryPerWebList() throws Exception {
		ArrayList<Type4Object> links = new Type4XmlHandler(feed("ios/links.xml")).getObjects();
		assertEquals(2, links.size());
		assertEquals(2, links.get(1).getListSort());
		assertEquals("車展專區", links.get(1).getListTitle());
		assertEquals("http://news.example/ios/article.html?id=6", links.get(1).getListUrl());
		// Type4Activity hands it the outline feed too.
		assertTrue(new Type4XmlHandler(feed("ios/main.xml")).getObjects().isEmpty());
	}

	@Test
	public void adsAreTypedAndAnEmptyAdFeedGivesANullEntry() throws Exception {
		AutoAD ads = new AdHandler(RuntimeEnvironment.getApplication(), feed("ios/ad.xml")).getParseredObject();
		assertEquals(2, ads.getEfileObjs().size());
		assertEquals(EfileObj.EfileType.TYPE_AD, ads.getEfileObjs().get(1).getType());
		assertEquals("http://media.example/ad/a2.pdf", ads.getEfileObjs().get(1).getObj_url());
		AutoAD none = new AdHandler(RuntimeEnvironment.getApplication(), "<AutoNetAD><title>廣告</title></AutoNetAD>")
				.getParseredObject();
		assertEquals(1, none.getEfileObjs().size());
		assertNull(none.getEfileObjs().get(0));
	}
}
