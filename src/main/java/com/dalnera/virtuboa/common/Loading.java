/*
 * Builds and removes overlay content inside the shared element with id mask-layer, and also offers
 * small string helpers. JLoad, MLoad and uprepareProgressBar each fill that layer with a panel: a
 * spinner with a wait label, or an upload dialog with a progress bar and a random tip. hide and
 * Jhide hide the layer again. MLoad and uprepareProgressBar first empty the layer through Remove,
 * so their panel replaces whatever was in it.
 */
package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Gif;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.ProgressBar;
import com.dalnera.xiaobao.ui.Span;

import java.util.LinkedList;
import java.util.regex.Pattern;

public class Loading {
	public  boolean lodingcreated = false;
	public void JLoad() {
		// When an element with id mask-son already exists, left by an earlier JLoad or MLoad, the
		// layer is only shown and its background reset, so repeated calls do not stack spinners.
		if (Element.getById("mask-son") != null) {
			Element.getById("mask-layer").show(); 
			Element.getById("mask-layer").setBackgroundColor(0);
		} else {
			((Div) Element.getById("mask-layer")).setDisplay("shown").setAlign(5,2)
			.setBackgroundColor(0).append(new Div().setRadius(10).setId("mask-son").setBackgroundColor(Attribute.color(15592941))
					.setWidth(0.5f).setHeight(50).setAlign(5,2)
					.append(new Div().setHalign(5).append(new Gif().setWidth(30).setHeight(30))
							.append(new Span().setColor(Attribute.color(10066329)).setText("请稍后...").setMarginLeft(15))));
		}
	}
	public void MLoad() {
		// Emptying the layer first means the spinner is built fresh each time and never sits
		// beside an older one.
		Remove("mask-layer");
		((Div) Element.getById("mask-layer")).setDisplay("shown").setAlign(5,2)
		.setBackgroundColor(0x66000000).append(new Div().setRadius(10).setId("mask-son").setBackgroundColor(Attribute.color(15592941))
				.setWidth(0.5f).setHeight(50).setAlign(5,2)
				.append(new Div().setHalign(5).append(new Gif().setWidth(30).setHeight(30))
						.append(new Span().setColor(Attribute.color(10066329)).setText("请稍后...").setMarginLeft(15))))
		.onTouch(new TouchEvent() {
			
			@Override
			public void up(Page page, Element element) {
				
			}
			
			@Override
			public void move(Page page, Element element) {
				
			}
			
			@Override
			public void down(Page page, Element element) {
				
			}
			
			@Override
			public void cancel(Page page, Element element) {
				
			}
		});
	}
	public  boolean Mobile(String mobile) {
		// Accepts exactly eleven digits whose first is 1 and second is 3, 4, 5 or 8: 13812345678
		// matches, 17012345678 does not, and a null argument throws from matcher.
		Pattern pattern = Pattern.compile("^[1][3458][0-9]{9}$"); // 验证手机号
		return pattern.matcher(mobile).matches();
	}
	public  boolean Email(String email) {
		Pattern pattern = Pattern
				.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"); // 验证邮箱
		return pattern.matcher(email).matches();
	}

	public  void Remove(String id) {
		LinkedList<Element> children = Element.getById(id).getChildren();
		if (children == null) {
			children = new LinkedList<Element>();
		}
		// Going from the last index down keeps every remaining index valid even if removeChild
		// shrinks the list being read. The id must exist, or getById gives null and the call
		// throws.
		for (int i = children.size() - 1; i >= 0; i--) {
			Element.getById(id).removeChild(children.get(i));
		}
	}

	public String substr(String mtext, int mend, String end) {
		// Cuts only when the text is at least mend long, and then always appends end even if
		// nothing was cut: ("abcdef", 3, "...") gives "abc...", ("abc", 3, "...") gives "abc...",
		// and ("ab", 3, "...") returns "ab".
		if (mtext.length() >= mend) {
			String ctext = mtext.substring(0, mend);
			mtext = ctext + end;
		}
		return mtext;
	}
	public  void hide() {
		Element.getById("mask-layer").hide();
	}
	public  void Jhide() {
		Element.getById("mask-layer").hide();
	}
	public  void Goback() {
		// Must run after the goback element exists; a click on it finishes the current page.
		Element.getById("goback").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				page.finish();
			}
		});
	}
	public final void uprepareProgressBar() {
		 String[] chedan= {"“为什么深海鱼都很丑？” \n“因为太黑谁也看不见谁，大家就随便长长。。。”","公车中，一位站着的孕妇对她身旁坐着的男子说：你不知道我怀孕了吗？只见男子很紧张地说：“孩子不是我的！！”","“我发现我妻子对我越来越不好了。”\n“表现在哪方面？”\n“最近，她给我打领带时，一次比一次打得紧。”","“老公，你那么喜欢我，说说我的优点吧…”\n“爱一个人是不需要理由的！”\n“那说说我的缺点吧…”\n“懒笨馋凶矮胖圆！”","一个晚自习， 前桌的一个男生突然转身对我说： “10年后我一定会回来取你。” 我一听，脸爆红， 跟他玩得比较好， 但没想到他会这么说。然后，他接着说， “回来取你狗命。”","一般瓷器做旧，都从底部做文章。但瓷器最结实的部位就在底部，所以瓷器的底部一般不会破损。如果瓷器的底部有了残损，那其他部位一定残损更厉害。所以瓷器底部有残损一定是人为做旧。","田黄石的鉴定主要从六个方面入手：细、结、温、润、凝、腻\n田黄鉴定小常识：\n1.用指甲按可留白痕迹\n2.表皮有密如织网的细萝卜纹\n3.手感类似软玉","普洱品质的鉴别:\n1.看外观，看茶叶的条形是否完整，叶老或嫩，一般老叶较大，嫩叶较细.\n2.看茶叶显现出来的颜色是深或浅，光泽度如何.\n3.看汤色。好普洱泡出的汤是透明发亮的，汤上面看起来有油珠形的膜。\n4.闻气味。生茶要看清香味出不出得来，有没有回甘。"};
		Remove("mask-layer");
		Div  layer = (Div) Element.getById("mask-layer");
		layer.setBackgroundColor(0x66000000);
		layer.setWidth(1.0f).setHeight(1.0f).setAlign(5,2);
		layer.onTouch(new TouchEvent() {
			
			@Override
			public void up(Page page, Element element) {
				
			}
			
			@Override
			public void move(Page page, Element element) {
				
			}
			
			@Override
			public void down(Page page, Element element) {
				
			}
			
			@Override
			public void cancel(Page page, Element element) {
				
			}
		});
		// The ids progress-bar, progress-percent-text (starting at 0%) and chedan let the bar and
		// both texts be found with Element.getById, as the last step here does for chedan.
		layer.append(new Div().setWidth(240).setBackgroundColor(0xFFFFFFFF).setBorderWidth(1).setBorderColor(0xFFCCCCCC)
				.append(new Div().setHeight(25).setAlign(5, 2).append(new Span().setText("上传中").setSize(16)))
				.append(new Hr().setColor(0xFFCCCCCC)).append(new Div().setHeight(50).setAlign(5, 2)
						.append(new ProgressBar().setWidth(0.8f).setHeight(10).setId("progress-bar")))
				.append(new Div().setAlign(5, 1).setHeight(25)
						.append(new Span().setText("0%").setSize(12).setId("progress-percent-text")))
				.append(new Div().setAlign(4, 2).setWidth(1.0f)
						.append(new Span().setSize(12).setId("chedan").setMargin(10).setWidth(1.0f))));
		// Math.random yields 0 to 9 here. The values 8 and 9 drop by 3 to 5 and 6, so k stays
		// within 0 to 7, the eight indices of chedan, and those two entries come up twice as
		// often. For example, 0.93 gives 9 and then 6.
		int k= (int) (Math.random()*10);
		if(k>7) {
			k=k-3;
		}
		((Span) Element.getById("chedan")).setText(chedan[k]);	//随机显示一段文字
	}
}
