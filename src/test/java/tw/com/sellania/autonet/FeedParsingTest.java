/*
 * Runs the app's XML handlers on fixed feed text and checks the objects each one builds. The text
 * comes either from files under FeedServer.ROOT or from inline strings. Each test parses a
 * document and checks counts and field values. The index and news tests also run the same text
 * through the tw.com.vw.autonet handlers, holding both copies to the same result. Robolectric
 * supplies android.util.Xml and the application context that AdHandler and ContentHandler take.
 */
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
import viewer.model.ShowItem;
import viewer.parser.AdHandler;
import viewer.parser.ContentHandler;
import viewer.parser.ShowItemHandler;

@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

	/**
	 * Decodes the file as UTF-8 so the multibyte text in titles comes through intact.
	 */
	private static String feed(String path) throws Exception {
		return new String(Files.readAllBytes(FeedServer.ROOT.resolve(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void outlineChannelsAndBackgrounds() throws Exception {
		AutonetXmlHandler handler = new AutonetXmlHandler(feed("ios/main.xml"));
		ArrayList<AutoNetObject> channels = handler.getObjects();
		// main.xml yields five channels: entry 2 is the type 3 magazine with the change and ad
		// flags set and no VIP flag, while entry 1 has no ad flag.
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

		// AnalyzeXml runs as a SAX handler over the same feed and collects titles and ad flags as
		// separate lists whose indexes line up with the channels.
		AnalyzeXml flags = new AnalyzeXml();
		android.util.Xml.parse(feed("ios/main.xml"), flags);
		List<ItemInfo> titles = flags.GetListEtitle();
		assertEquals(5, titles.size());
		// This title keeps its inner space, unlike the NoAD string checked in IndexActivityTest,
		// which drops spaces.
		assertEquals("精選 連結", titles.get(3).title);
		assertEquals("N", flags.GetListAd_Flag().get(3).ad_flag);
	}

	@Test
	public void linkListHasOneEntryPerWebList() throws Exception {
		ArrayList<Type4Object> links = new Type4XmlHandler(feed("ios/links.xml")).getObjects();
		assertEquals(2, links.size());
		// The second link takes its own sort value of 2, its own title and its own URL.
		assertEquals(2, links.get(1).getListSort());
		assertEquals("車展專區", links.get(1).getListTitle());
		assertEquals("http://news.example/ios/article.html?id=6", links.get(1).getListUrl());
		// Type4Activity hands it the outline feed too.
		assertTrue(new Type4XmlHandler(feed("ios/main.xml")).getObjects().isEmpty());
	}

	@Test
	public void adsAreTypedAndAnEmptyAdFeedGivesANullEntry() throws Exception {
		// AdHandler builds an AutoAD whose efile objects are ad-typed; the second one carries its
		// PDF URL.
		AutoAD ads = new AdHandler(RuntimeEnvironment.getApplication(), feed("ios/ad.xml")).getParseredObject();
		assertEquals(2, ads.getEfileObjs().size());
		assertEquals(EfileObj.EfileType.TYPE_AD, ads.getEfileObjs().get(1).getType());
		assertEquals("http://media.example/ad/a2.pdf", ads.getEfileObjs().get(1).getObj_url());
		AutoAD none = new AdHandler(RuntimeEnvironment.getApplication(), "<AutoNetAD><title>廣告</title></AutoNetAD>")
				.getParseredObject();
		// With no ad entries, the list still holds one element and that element is null, so code
		// reading the first ad gets null rather than an empty list.
		assertEquals(1, none.getEfileObjs().size());
		assertNull(none.getEfileObjs().get(0));
	}

	@Test
	public void indexHasOneEntryPerWebListWithItsOwnText() throws Exception {
		// Two web_list blocks are separated by a newline, and the second has no channel_url; each
		// entry must take only its own number and title.
		String xml = "<index>\n<web_list><channel_no>1</channel_no><title>新車</title>"
				+ "<channel_url>http://news.example/ios/news.xml</channel_url></web_list>\n"
				+ "<web_list><channel_no>2</channel_no><title>雜誌</title></web_list></index>";
		ArrayList<IndexObject> entries = new IndexXmlHandler(xml).getObjects();
		assertEquals(2, entries.size());
		assertEquals("1", entries.get(0).getChannel_no());
		assertEquals("雜誌", entries.get(1).getTitle());
		assertEquals("http://news.example/ios/news.xml", entries.get(0).getChannel_url());
		// The tw.com.vw.autonet handler parses the same text into the same two entries.
		ArrayList<tw.com.vw.autonet.IndexObject> older = new tw.com.vw.autonet.IndexXmlHandler(xml).getObjects();
		assertEquals(2, older.size());
		assertEquals("2", older.get(1).getChannel_no());
	}

	@Test
	public void newsItemsSkipTheChannelsOwnLink() throws Exception {
		// The channel element has its own link and pubDate ahead of the item; only the item's link
		// becomes an entry, so one object results.
		String rss = "<rss><channel><title>新車快訊</title><link>http://news.example/</link>"
				+ "<pubDate>2026-12-01</pubDate><item><title>新車</title>"
				+ "<link>http://news.example/ios/article.html?id=1</link></item></channel></rss>";
		ArrayList<Type1Object> items = new Type1XmlHandler(rss, 60).getObjects();
		assertEquals(1, items.size());
		assertEquals("http://news.example/ios/article.html?id=1", items.get(0).getLink());
		assertEquals(1, new tw.com.vw.autonet.Type1XmlHandler(rss, 60).getObjects().size());
	}

	@Test
	public void issueAndShowItemListsKeepEachEntryOnceWithWholeUrls() throws Exception {
		// Two shows share one show element, and the kit block belongs to the first; the &amp; in
		// play_url must come back as a single & with the URL kept in one piece.
		List<ShowItem> items = new ShowItemHandler("<show><show_no>1</show_no><show_type>1</show_type>"
				+ "<kit><kit_sno>1</kit_sno><kit_url>http://media.example/issue1/k1.jpg</kit_url></kit>"
				+ "<show_no>2</show_no><show_type>2</show_type>"
				+ "<play_url>http://media.example/ios/video.html?a=1&amp;b=2</play_url></show>").getShowItems();
		assertEquals(2, items.size());
		assertEquals(1, items.get(0).getKits().size());
		assertEquals(2, items.get(1).getShow_type());
		assertEquals("http://media.example/ios/video.html?a=1&b=2", items.get(1).getPlay_url());

		// ContentHandler must likewise keep page 1's query URL whole after unescaping &amp;, and
		// keep the two efile_obj entries distinct.
		List<EfileObj> pages = new ContentHandler(RuntimeEnvironment.getApplication(), "<AutoWeekObj>"
				+ "<efile_obj><s_no>1</s_no><obj_url>http://media.example/issue1/p1.pdf?a=1&amp;b=2</obj_url></efile_obj>"
				+ "<efile_obj><s_no>2</s_no><obj_url>http://media.example/issue1/p2.pdf</obj_url></efile_obj>"
				+ "</AutoWeekObj>").getParseredObject().getEfileObjs();
		assertEquals(2, pages.size());
		assertEquals("http://media.example/issue1/p1.pdf?a=1&b=2", pages.get(0).getObj_url());
	}
}
