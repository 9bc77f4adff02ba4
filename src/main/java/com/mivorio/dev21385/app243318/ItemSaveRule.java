package com.mivorio.dev21385.app243318;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class ItemSaveRule extends com.a.a.a.a
{
    final RssRules owner;

    ItemSaveRule(RssRules parent, com.a.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        owner = parent;
    }

    @Override
    public final void a(boolean discardItem, Object target)
    {
		ItemValues iv = (ItemValues)target;
		if (discardItem)
		{
			iv.discard();
			return;
		}

		if (iv.shouldSave)
		{
			ContentValues contentvalues = new ContentValues();
			
			// An empty description and an empty content are each filled from fallbackContent, so
			// both can end up holding the same text.
			if ((iv.description == null || iv.description.equals("")) && 
					(iv.fallbackContent != null && !iv.fallbackContent.equals("")))
			{
				iv.description = iv.fallbackContent;
			}
			if ((iv.content == null || iv.content.equals("")) && 
					(iv.fallbackContent != null && !iv.fallbackContent.equals("")))
			{
				iv.content = iv.fallbackContent;
			}
			
			// An item whose pub date was never set falls back to its update time; without either it has no date.
			if (iv.pubDate.equals(iv.rawPubDate))
			{
				if (iv.updated == null || iv.updated.equals(""))
				{
					iv.hasDate = false;
				}
				else
				{
					iv.pubDate = iv.updated;
					iv.hasDate = true;
				}
			}
			else
			{
				iv.hasDate = true;
			}
			
			// Without a thumbnail so far, use the media link.
			if (iv.hasImage && (iv.thumb == null || iv.thumb.equals("")))
			{
				iv.thumb = iv.mediaLink;
			}
			
			// As a last resort use the fallback thumbnail, unless the description or content
			// already contains an image.
			if (iv.hasImage && (iv.thumb == null || iv.thumb.equals("")))
			{
		    	if (!iv.containsImage(iv.description) && !iv.containsImage(iv.content) && !iv.containsImage(iv.fallbackContent))
		    	{
		    		iv.thumb = iv.thumbFallback;
		    	}
			}
			
			// Throws if thumb is null here, for example when hasImage is false and no rule set it.
			if (iv.upscaleThumb && iv.thumb.contains("/192x/"))
			{
				// For a 192px thumbnail, point the media link at the 736px copy and mark the title.
				String replace = iv.thumb.replace("/192x/", "/736x/");
				if (replace != null && !replace.equals(""))
				{
					iv.mediaLink = replace;
					
					if (iv.title != null && !iv.title.equals(""))
					{
						iv.title += "...";
					}
				}
			}
			contentvalues.put("title", iv.title);
			contentvalues.put("link", iv.link);
			contentvalues.put("media_link", iv.mediaLink);
			contentvalues.put("description", iv.description);
			contentvalues.put("content", iv.content);
			contentvalues.put("channel_id", iv.channelId);
			contentvalues.put("pubdate", iv.pubDate);
			contentvalues.put("updated", iv.updated);
			contentvalues.put("thumb",  iv.thumb);
			
			// Calculate the summary to be the first 300 chars of the description (or content if no desc),
			// with markup removed.
			String summary = iv.description;
			if (summary == null || summary.equals(""))
			{
				summary = iv.content;
			}
			// The summary prefers the description and uses content only when the description is
			// empty; markup is stripped before trimming.
			Document doc = Jsoup.parse(summary);
			if (doc == null)
			{
				doc = Jsoup.parseBodyFragment(summary);
			}
			
			if (doc != null)
			{
				summary = doc.body().text();
			}
			
        	// If the text of the body is long enough, trim it so as not to clutter our view.
        	if (summary.length() > 300)
        	{
            	// The cut is at 300 UTF-16 chars, so it can split a surrogate pair.
            	summary = summary.substring(0,  300);      		
        	}
			
			contentvalues.put("summary", summary);
			// has_date is not created by onCreate; the provider has to handle this extra key.
			contentvalues.put("has_date", iv.hasDate);
			
			Bitmap bitmap = null;
	        if (iv.hasImage && iv.thumb != null && !iv.thumb.equals("")) 
	        {
	        	InputStream is = null;
	        	BufferedInputStream bis = null;
	        	try
	        	{
		        	// First get just the bounds of the image
		        	is = (InputStream)new URL(iv.thumb).getContent();
		        	bis = new BufferedInputStream(is, 4096);
		        	BitmapFactory.Options opts = new BitmapFactory.Options();
	        		opts.inJustDecodeBounds = true;
		        	// First pass reads only the image size; the URL is opened again for the real
		        	// decode because the first stream has already been used.
		        	BitmapFactory.decodeStream(new ResettableInputStream(bis), null, opts);
		        	
	        		if (opts.outWidth != -1 && opts.outHeight != -1)
	        		{
	        			// Scale by the side that is farther from 100px.
	        			boolean widthBased;
	        			// The side closer to 100 px decides the scale. A 1000x120 image is
	        			// height-based, so it gets no reduction: 120/100 = 1, and 2^0 = 1.
	        			if (Math.abs(100-opts.outHeight) < Math.abs(100-opts.outWidth))
	        			{
	        				widthBased = true;
	        			}
	        			else
	        			{
	        				widthBased = false;
	        			}
	        			
	        			// Only scale images with more than 40000 pixels (200 x 200).
	        			if ((opts.outHeight * opts.outWidth) > 40000)
	        			{
	        				if (widthBased)
	            				opts.inSampleSize = (int) Math.pow(2, Math.floor(Math.log(opts.outWidth/100) / Math.log(2.0)));
	        				else
	        					opts.inSampleSize = (int) Math.pow(2, Math.floor(Math.log(opts.outHeight/100) / Math.log(2.0)));
	        			}
	        			
	        			opts.inJustDecodeBounds = false;
	        		}
	        		else
	        		{
	        			// With unknown bounds, the image is decoded at full size with the default
	        			// options.
	        			opts = null;
	        		}
		        	
		        	bis.close();
		        	if (is != null)
		        	{
		        		is.close();
		        	}
		        	
		        	is = (InputStream)new URL(iv.thumb).getContent();        	
		        	bis = new BufferedInputStream(is, 4096);
		        	bitmap = BitmapFactory.decodeStream(new ResettableInputStream(bis), null, opts);
		        	if (bitmap == null)
		        	{
		        		// An image that cannot be decoded clears thumb so the list does not try to
		        		// show it.
		        		contentvalues.put("thumb", "");
		        	}
		        	bis.close();
		        	if (is != null)
		        	{
		        		is.close();
		        	}
	        	}
	        	catch (Exception e)
	        	{
	        		contentvalues.put("thumb", "");
	        	}
	        	finally
	        	{
	        		// A failed download or decode still closes the streams it opened.
	        		try
	        		{
	        			if (bis != null)
	        			{
	        				bis.close();
	        			}
	        			if (is != null)
	        			{
	        				is.close();
	        			}
	        		}
	        		catch (IOException e)
	        		{
	        		}
	        	}
	        }
	        
			// The row is inserted even when the thumbnail fails. The bitmap is then written as a
			// JPEG at quality 50 into the file the provider gives for the new row.
			Uri uri = iv.contentResolver.insert(EntryColumns.entriesUri, contentvalues);
			if (bitmap != null)
			{
				OutputStream os = null;
				try
				{
					os = iv.contentResolver.openOutputStream(uri, "w");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
					os.flush();
		        }
		        catch (Exception e)
		        {
		        }					
		        finally
		        {
		        	// A failed compress or flush still closes the file.
		        	try
		        	{
		        		if (os != null)
		        		{
		        			os.close();
		        		}
		        	}
		        	catch (IOException e)
		        	{
		        	}
		        }
        	}
		}
    }

}
