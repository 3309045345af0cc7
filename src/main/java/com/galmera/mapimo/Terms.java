/*
 * Builds the terms-of-use screen: onCreate inflates the terms layout, finds its WebView, assembles
 * one HTML document from hard-coded heading strings (h11 to h110) and paragraph strings (p1 to
 * p110), and hands that string to the WebView to render. The page needs no network or file access,
 * since all of its text lives in this method. Editing a section means changing its string and also
 * its place in the concatenation, where the markup between pieces decides spacing and bolding.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.midalor.map.R;

public class Terms extends Activity{

	/**
	 * Set only in onCreate after the layout is inflated, and used only to display the assembled
	 * HTML.
	 */
	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Activity subclasses must call through to super.onCreate, otherwise the framework throws
		// when onCreate returns.
		super.onCreate(savedInstanceState);

		// Must run before findViewById, because the WebView only exists once this layout is
		// inflated; called earlier, the lookup would return null and loadData would fail.
		setContentView(R.layout.terms);

		// The cast holds as long as the view with this id in the terms layout is a WebView.
		mWebView = (WebView) findViewById(R.id.webview);

		// The trailing newline has no visible effect, because HTML collapses it to a space; line
		// breaks on the page come only from the br tags added during concatenation.
		String p1 = "Welcome to sampleapp.example, the website and mobile Application owned by Acme Corp (Company).\n";
		String p2 = "PLEASE READ THESE TERMS AND CONDITIONS OF USE CAREFULLY. THIS PAGE EXPLAINS THE TERMS BY WHICH YOU MAY USE OUR ONLINE AND/OR MOBILE SERVICES, WEB SITE, AND SOFTWARE PROVIDED ON OR IN CONNECTION WITH THE SERVICE (COLLECTIVELY THE SERVICE). BY ACCESSING OR USING THE SERVICE, YOU SIGNIFY THAT YOU HAVE READ, UNDERSTOOD, AND AGREE TO BE BOUND BY THIS TERMS OF USE AGREEMENT (AGREEMENT) AND TO THE COLLECTION AND USE OF YOUR INFORMATION AS SET FORTH IN THE MAPIMPO PRIVACY POLICY, WHETHER OR NOT YOU ARE A REGISTERED USER OF OUR SERVICE. THIS AGREEMENT APPLIES TO ALL VISITORS, USERS, AND OTHERS WHO ACCESS THE SERVICE (USERS).";
		String p3 = "Company reserves the right to change or modify any of the terms and conditions contained in these Site Terms or any policy or guideline of the Site or the Services, at any time and in its sole discretion. Any changes or modification will be effective immediately upon posting of the revisions on the Site. Your continued use of this Site or the Services following the posting of its changes or modifications will constitute your acceptance of such changes or modifications. Therefore, you should frequently review these Site Terms and applicable policies from time-to-time to understand the terms and conditions that apply to your use of the Site and Services. If you do not agree to the amended terms, you must stop using the Site and the Services";
		//1
		String h11 = "1 Privacy Policy";

		// Each pN string is body text and each h1N string is a heading; the markup that separates
		// them is added only in the concatenation below.
		String p11 = "We care about the privacy of our Users.Please refer to our Privacy Policy for information on how the company collects, uses and discloses personally identifiable information from its users.";
		//2
		String h12 = "2. Use of Service";

		String p12 = "Mapimo is a free communication and location app for Mobile Phones. You can share your location with your family & friends. You can use it to track the location of persons who wants to share their location with you.The website and the Mobile App gives you access to the services and functionality that we may establish and maintain from time to time and in our sole discretion.You may never use another User's account without permission. When creating your account, you must provide accurate and complete information. You are solely responsible for the activity that occurs on your account, Company will not be liable for any losses caused by any unauthorized use of your account.By providing the company your email address & Mobile Number you consent to our using the email address and Mobile Number to send you Service-related notices, including any notices required by law, in lieu of communication by postal mail. We may also use your email address and Mobile Number to send you other messages, such as changes to features of the Service and special offers. If you do not want to receive promotional email messages, you may opt out by unsubscribing from such email communications from Mapimo. Opting out may prevent you from receiving email messages regarding updates, improvements, or offers.You agree not to engage in any of the following prohibited activities:";
		// The lettered strings p12a to p12l are the numbered list items under section 2; each gets
		// two br tags after it in the concatenation, so they show as separate short paragraphs
		// rather than an HTML list.
		String p12a = "(i) copying, distributing, or disclosing any part of the Service in any medium, including without limitation by any automated or non-automated scraping;";
		String p12b = "(ii) using any automated system, including without limitation robots, spiders, offline readers, etc., to access the Service in a manner that sends more request messages to the Mapimo servers than a human can reasonably produce in the same period of time by using a conventional on-line web browser;";
		String p12c = "(iii) transmitting spam, chain letters, or other unsolicited email; ";
		String p12d = "(iv) attempting to interfere with, compromise the system integrity or security or decipher any transmissions to or from the servers running the Service;";
		String p12e = "(v) taking any action that imposes, or may impose at our sole discretion an unreasonable or disproportionately large load on our infrastructure; ";
		String p12f = "(vi) uploading invalid data, viruses, worms, or other software agents through the Service; ";

		String p12g = "(vii) collecting or harvesting any personally identifiable information, including account names, from the Service;";
		String p12h ="(viii) using the Service for any commercial solicitation purposes;";
		String p12i = "(ix) impersonating another person or otherwise misrepresenting your affiliation with a person or entity, conducting fraud, hiding or attempting to hide your identity;";
		String p12j = "(x) interfering with the proper working of the Service;";
		String p12k = "(xi) accessing any content on the Service through any technology or means other than those provided or authorized by the Service; or";
		String p12l = "(xii) bypassing the measures we may use to prevent or restrict access to the Service, including without limitation features that prevent or restrict use or copying of any content or enforce limitations on use of the Service or the content therein.We may, without prior notice, change the Service; stop providing the Service or features of the Service, to you or to users generally; or create usage limits for the Service. We may permanently or temporarily terminate or suspend your access to the Service without notice and liability for any reason, including if in our sole determination you violate any provision of this Agreement, or for no reason. Upon termination for any reason or no reason, you continue to be bound by this Agreement. You are responsible for all the mobile data usage resulting from the use of Service. Consult your mobile operator concerning your plan, data rate charges and limits. You are solely responsible for your interactions with other Mapimo Users. We reserve the right, but have no obligation, to monitor disputes between you and other Users. Mapimo shall have no liability for your interactions with other Users, or for any Users action or inaction.";
		//3
		String h13 = "3. Security";
		String p13 = "Mapimo cares about the integrity and security of your personal information. However, we cannot guarantee that unauthorized third parties will never be able to defeat our security measures or use your personal information for improper purposes. You acknowledge that you provide your personal information at your own risk.";
		//4
		String h14 = "4. Safety";
		String p14 = "The Services are designed to permit others to visualize your location (your mobile device) on a map. They are also designed to provide you with the ability to know when you are broadcasting your location and with the ability to limit the duration of such broadcast. Nonetheless, use of the Services may involve special risks associated with other persons knowing your location. You should only share such information with those that you trust. You should not endanger yourself or others by viewing a portable mobile device while driving, operating dangerous mechanical devices, or in other situations in which you should be observing your surroundings.";
		//5
		String h15 = "5.Disclaimer";
		// The two literals are joined with no separator, so the first sentence of the second
		// literal follows the last sentence of the first on the same line.
		String p15 = "THE SERVICE IS PROVIDED ON AN AS IS AND AS AVAILABLE BASIS WITHOUT WARRANTIES OF ANY KIND, EITHER EXPRESS OR IMPLIED. COMPANY DISCLAIMS ALL WARRANTIES, EXPRESS OR IMPLIED, INCLUDING, WITHOUT LIMITATION, IMPLIED WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, TITLE AND NON-INFRINGEMENT AS TO THE INFORMATION, CONTENT OR MATERIALS ON THE SITE OR PROVIDED THROUGH THE SERVICES. COMPANY DOES NOT REPRESENT OR WARRANT THAT MAPIMO MATERIALS, INCLUDING THE INFORMATION AVAILABLE IN OR ON THE SITE, OR THE SERVICES ARE ACCURATE, COMPLETE, RELIABLE, CURRENT OR ERROR-FREE. COMPANY DOES NOT REPRESENT OR WARRANT THAT THE SITE OR ITS SERVERS OR ITS MOBILE APPS ARE FREE OF VIRUSES OR OTHER HARMFUL COMPONENTS. USE OF THE SERVICE IS AT YOUR OWN RISK."
				+ "YOU SHOULD INDEPENDENTLY VERIFY THE ACCURACY OF ANY INFORMATION YOU OBTAIN ON THE SITE OR THROUGH THE SERVICES BEFORE USING IT. YOU AGREE TO BE SOLELY RESPONSIBLE FOR YOUR USE OF THE CONTENT FOUND ON THIS SITE, THE MAPIMO MATERIALS AND THE SERVICES.COMPANY IS NOT RESPONSIBLE FOR ERRORS OR OMISSIONS IN ANY INFORMATION OR MATERIALS CONTAINED ON THE SITE OR THROUGH THE SERVICES. WHILE COMPANY ATTEMPTS TO MAKE YOUR ACCESS AND USE OF THE SITE AND SERVICES SAFE, COMPANY CANNOT AND DOES NOT REPRESENT OR WARRANT THAT THE SITE OR ITS SERVICES, OR ANY CONTENT OR MATERIALS ARE FREE OF VIRUSES OR OTHER HARMFUL COMPONENTS; THEREFORE, YOU SHOULD USE INDUSTRY-RECOGNIZED SOFTWARE TO DETECT AND DISINFECT VIRUSES, SPYWARE, MALWARE, AND OTHER HARMFUL OR OTHERWISE UNDESIRABLE COMPONENTS FROM ANY DOWNLOAD.COMPANY RESERVES THE RIGHT TO CHANGE ANY AND ALL CONTENT CONTAINED IN THE SITE AND ANY SERVICES OFFERED THROUGH THE SITE AT ANY TIME WITHOUT NOTICE.";

		String h16 = "6. Limitation of Liability";
		String p16 = "IN NO EVENT SHALL COMPANY OR ANY OF ITS CORPORATE AFFILIATES, INDEPENDENT CONTRACTORS, SERVICE PROVIDERS OR CONSULTANTS, OR ANY OF THEIR RESPECTIVE DIRECTORS, EMPLOYEES AND AGENTS, BE LIABLE FOR ANY DIRECT, SPECIAL, INDIRECT OR CONSEQUENTIAL DAMAGES, OR ANY OTHER DAMAGES OF ANY KIND, INCLUDING BUT NOT LIMITED TO, LOSS OF USE, LOSS OF PROFITS OR LOSS OF DATA, WHETHER IN AN ACTION IN CONTRACT, TORT (INCLUDING BUT NOT LIMITED TO NEGLIGENCE) OR OTHERWISE, ARISING OUT OF OR IN ANY WAY RELATED TO OR CONNECTED WITH ANY USE OF THE SITE, THE SERVICES, THE CONTENT OR THE MATERIALS CONTAINED IN OR ACCESSED THROUGH THE SITE OR SERVICES, INCLUDING WITHOUT LIMITATION ANY DAMAGES, LOSS OR INJURY CAUSED BY OR RESULTING FROM RELIANCE BY USER ON ANY INFORMATION OBTAINED FROM COMPANY OR THE SITE, OR THAT RESULT FROM MISTAKES, OMISSIONS, INTERRUPTIONS, DELETION OF FILES OR EMAIL, ERRORS, DEFECTS, VIRUSES, DELAYS IN OPERATION OR TRANSMISSION OR ANY FAILURE OF PERFORMANCE, WHETHER OR NOT RESULTING FROM ACTS OF GOD, COMMUNICATIONS FAILURE, THEFT, DESTRUCTION OR UNAUTHORIZED ACCESS TO COMPANY'S RECORDS, PROGRAMS OR SERVICES. THE AGGREGATE LIABILITY OF COMPANY, WHETHER IN CONTRACT, WARRANTY, TORT (INCLUDING NEGLIGENCE, WHETHER ACTIVE, PASSIVE OR IMPUTED), PRODUCT LIABILITY, STRICT LIABILITY OR OTHER THEORY, ARISING OUT OF OR RELATING IN ANY MANNER TO THE USE OF THE SITE, THE SERVICES OR THE MAPIMO MATERIALS, SHALL NOT EXCEED ANY COMPENSATION YOU PAY, IF ANY, TO COMPANY FOR ACCESS TO OR USE OF THE SITE OR THE SERVICES.";

		String h17 = "7. Advertisements and Promotions";
		String p17 = "Company may run advertisements and promotions from third parties on the Site or through the Services. Your business dealings or correspondence with, or participation in promotions of, advertisers other than Company, and any terms, conditions, warranties or representations associated with such dealings, are solely between you and such third party. Company is not responsible or liable for any loss or damage of any sort incurred as the result of any such dealings or as the result of the presence of such non-Company advertisements on the Site or made available through the Services.";

		String h18 = "8. Mobile Services";
		String p18 = "Some of the Services require the use of mobile devices and wireless services. Mapimo does not charge for its Services. However, your mobile service provider will charge you for those services that it provides, which are related to the Mapimo services. You should check with your carrier to learn about such charges. By using the Services, you agree that Mapimo may communicate with you regarding the Services by SMS, text message, email or other electronic means to your mobile device or email address, including without limitation providing promotional offers and information from third parties.";

		String h19 = "9. Indemnification";
		String p19 = "You agree to defend, indemnify and hold harmless Company, its corporate affiliates, independent contractors, service providers and consultants, and each of their respective directors, employees and agents, from and against any claims, damages, costs, liabilities and expenses (including, but not limited to, reasonable attorneys' fees) arising out of or related to any User Content you post, store or otherwise transmit on or through the Site or the Services or your use of or inability to use the Site or the Services, including without limitation any actual or threatened suit, demand or claim arising out of or relating to the User Content, your conduct, your violation of these Site Terms or your violation of the rights of any third party.";

		String h110 = "10. Applicable Law and Venue";
		String p110 = "Notwithstanding any of these Site Terms, Company reserves the right, without notice and in its sole discretion, to terminate your license to use the Site and the Services, and to block or prevent your access to and use of the Site and the Services.";

		// Bold headings come from pairs of pieces: each paragraph before a heading ends with an
		// opening b tag, and the heading that follows ends with two br tags and the closing b tag,
		// so the breaks after a heading sit inside the bold span. For example p11 ends with an
		// opening b, then h12 closes it. Adding, removing or reordering a section must keep this
		// pairing, or bold text will run on into the body. The whole body sits in one justified
		// paragraph that only the closing p after p110 ends.
		String text ="<html><body><p align=\"justify\">"+p1+"<br><br>"
				+p2+"<br><br>"+"<br>"
				+p3+"<br>"+"<br><br><b>"
				+h11+"<br><br></b>"
				+p11+"<br><br><b>"
				+h12+"<br><br></b>"
				+p12+"<br>"
				+p12a+"<br>"+"<br>"
				+p12b+"<br>"+"<br>"
				+p12c+"<br>"+"<br>"
				+p12d+"<br>"+"<br>"
				+p12e+"<br>"+"<br>"
				+p12f+"<br>"+"<br>"
				+p12g+"<br>"+"<br>"
				+p12h+"<br>"+"<br>"
				+p12i+"<br>"+"<br>"
				+p12j+"<br>"+"<br>"
				+p12k+"<br>"+"<br>"
				+p12l+"<br>"
				+"<br><br><b>"
				+h13+"<br><br></b>"
				+p13+"<br><br><b>"
				+h14+"<br><br></b>"
				+p14+"<br><br><b>"
				+h15+"<br><br></b>"
				+p15+"<br><br><b>"
				+h16+"<br><br></b>"

				+p16+"<br><br><b>"
				+h17+"<br><br></b>"
				+p17+"<br><br><b>"
				+h18+"<br><br></b>"
				+p18+"<br><br><b>"
				+h19+"<br><br></b>"
				+p19+"<br><br><b>"
				+h110+"<br><br></b>"
				+p110+"</p> "+"</body></html>";


		// The string is passed straight to loadData with an HTML MIME type and UTF-8 encoding, so
		// the WebView renders this markup as a page; nothing else is loaded into the view.
		mWebView.loadData(text, "text/html", "utf-8");
	}

}
