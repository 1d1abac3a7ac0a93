#!/usr/bin/python3
"""A replacement, written for this project, of the app's car_listing backend
(api.php and api_rating.php under /car_listing/), for tests and local runs.

It keeps a small catalogue as data below, computes every answer from the request
and that data, and keeps the ratings it receives in memory. Images under
/car_listing/images/<name>.png are small solid-colour PNGs (colour from the name).

Start: python3 stubs/backend.py [port]   (port from argv or $PORT, default 80, on 127.0.0.1)
Stop: kill the process.
"""
import hashlib
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

IMAGES = "http://api.example/car_listing/images/"
APP_VERSION = 4
# (version, statement): the settings queries SplashActivity applies to tbl_settings
QUERIES = [
    (1, "UPDATE tbl_settings SET ads_block_count = 5 WHERE id = 1"),
    (2, "UPDATE tbl_settings SET max_price = 1000 WHERE id = 1"),
]

# cid: (name, featured)
BRANDS = {1: ("Suzuki", True), 2: ("Toyota", True), 3: ("Honda", True), 4: ("Kia", False)}
# sid: (cid, name, length mm, seats, fuel tank litres, gallery images)
MODELS = {
    1: (1, "Alto", 3395, 4, 27, 3), 2: (1, "Mehran", 3300, 4, 30, 2), 3: (1, "Cultus", 3600, 5, 35, 3),
    4: (2, "Corolla", 4620, 5, 50, 4), 5: (2, "Fortuner", 4795, 7, 80, 3),
    6: (3, "City", 4440, 5, 40, 3), 7: (3, "Civic", 4656, 5, 47, 4),
    8: (4, "Picanto", 3595, 5, 35, 2), 9: (4, "Sportage", 4480, 5, 62, 3),
    10: (2, "Yaris", 4425, 5, 42, 2), 11: (2, "Hilux", 5325, 5, 80, 2), 12: (2, "Camry", 4885, 5, 60, 2),
}
# (id, sid, variant, price, date, views, engine, transmission, fuel, colours, features level, featured, youtube ids)
PRODUCTS = [
    (1, 1, "VX", 885000, "2023-03-10", 5400, "660 cc", "Manual", "Petrol", "White-FFFFFF,Silver-C0C0C0", 1, False, ["aLtoVx2023a"]),
    (2, 1, "VXR", 960000, "2023-03-12", 8200, "660 cc", "Manual", "Petrol", "Red-FF0000,White-FFFFFF,Blue-1E3A8A", 2, True, ["aLtoVxr23bQ", "aLtoVxrDrv1"]),
    (3, 1, "VXL AGS", 990000, "2023-04-02", 6100, "660 cc", "Automatic", "Petrol", "Red-FF0000,Silver-C0C0C0", 3, False, ["aLtoAgsRv01"]),
    (4, 2, "VX", 850000, "2019-01-15", 3900, "800 cc", "Manual", "Petrol", "White-FFFFFF,Green-2E7D32", 1, False, ["mEhranVx019"]),
    (5, 3, "VXR", 1500000, "2022-11-20", 4700, "1000 cc", "Manual", "Petrol", "White-FFFFFF,Grey-808080", 2, False, ["cUltusVxr22"]),
    (6, 3, "AGS", 1750000, "2022-12-05", 3600, "1000 cc", "Automatic", "Petrol", "Red-FF0000,Grey-808080", 4, False, ["cUltusAgs22", "cUltusDrv22"]),
    (7, 4, "XLi", 2450000, "2023-01-08", 9100, "1300 cc", "Manual", "Petrol", "White-FFFFFF,Black-000000", 3, False, ["cOrollaXli3"]),
    (8, 4, "GLi", 2650000, "2023-01-09", 7300, "1300 cc", "Automatic", "Petrol", "White-FFFFFF,Silver-C0C0C0", 4, True, ["cOrollaGli3"]),
    (9, 4, "Altis Grande", 3350000, "2023-05-18", 10400, "1800 cc", "Automatic", "Petrol", "Black-000000,White-FFFFFF,Brown-6D4C41", 7, True, ["cOrollaAlt3", "cOrollaAlt4"]),
    (10, 5, "2.7 G", 6800000, "2023-06-01", 5800, "2700 cc", "Automatic", "Petrol", "White-FFFFFF,Black-000000", 6, False, ["fOrtuner27G"]),
    (11, 5, "Sigma 4", 8950000, "2023-07-21", 6900, "2800 cc", "Automatic", "Diesel", "White-FFFFFF,Grey-808080", 8, True, ["fOrtunerS4a"]),
    (12, 6, "1.3 MT", 2100000, "2022-09-14", 6600, "1300 cc", "Manual", "Petrol", "White-FFFFFF,Red-FF0000", 3, False, ["cItyHonda13"]),
    (13, 6, "Aspire 1.5", 2350000, "2022-10-02", 5200, "1500 cc", "Automatic", "Petrol", "Silver-C0C0C0,Black-000000", 5, False, ["cItyAspire5"]),
    (14, 7, "Oriel", 3600000, "2023-02-25", 8700, "1800 cc", "Automatic", "Petrol", "White-FFFFFF,Blue-1E3A8A", 6, True, ["cIvicOriel3"]),
    (15, 7, "RS Turbo", 4100000, "2023-08-11", 7800, "1500 cc", "Automatic", "Petrol", "Red-FF0000,Black-000000,White-FFFFFF", 8, False, ["cIvicRsTrb3", "cIvicRsDrv3"]),
    (16, 8, "MT", 1560000, "2022-07-30", 4100, "1000 cc", "Manual", "Petrol", "Red-FF0000,White-FFFFFF,Yellow-FFD600", 3, False, ["pIcantoMt22"]),
    (17, 8, "AT", 1650000, "2022-08-16", 3800, "1000 cc", "Automatic", "Petrol", "Red-FF0000,Silver-C0C0C0", 4, False, ["pIcantoAt22"]),
    (18, 9, "Alpha", 4950000, "2023-04-28", 6400, "2000 cc", "Automatic", "Petrol", "White-FFFFFF,Black-000000", 5, False, ["sPortageAlp"]),
    (19, 9, "FWD", 5250000, "2023-05-03", 5900, "2000 cc", "Automatic", "Petrol", "Grey-808080,White-FFFFFF", 6, False, ["sPortageFwd"]),
    (20, 9, "AWD", 5700000, "2023-09-09", 7100, "2000 cc", "Automatic", "Petrol", "Black-000000,Red-FF0000,White-FFFFFF", 8, True, ["sPortageAwd", "sPortageOff"]),
    (21, 10, "ATIV CVT", 2900000, "2023-02-14", 4300, "1300 cc", "Automatic", "Petrol", "White-FFFFFF,Red-FF0000", 4, False, ["yArisAtiv23"]),
    (22, 11, "Revo V", 7600000, "2023-03-30", 5100, "2800 cc", "Automatic", "Diesel", "White-FFFFFF,Grey-808080", 6, False, ["hIluxRevoV3"]),
    (23, 12, "Hybrid", 9000000, "2023-06-20", 2900, "2500 cc", "Automatic", "Hybrid", "Black-000000,White-FFFFFF", 8, False, ["cAmryHybr23"]),
]
FEATURES = ["Air Conditioner", "Power Steering", "Power Windows", "Airbags", "ABS",
            "Keyless Entry", "Alloy Wheels", "Navigation"]
VIDEO_TITLES = ["Review", "Test Drive"]
# the ratings, seed reviews first; api_rating.php appends
RATINGS = [
    {"post_id": "2", "device_id": "seed1", "rate": 4, "user_name": "Ahmed", "user_comment": "Cheap to run, fine in the city."},
    {"post_id": "2", "device_id": "seed2", "rate": 3, "user_name": "Sana", "user_comment": "Small but reliable."},
    {"post_id": "8", "device_id": "seed3", "rate": 5, "user_name": "Bilal", "user_comment": "Smooth automatic, comfortable ride."},
    {"post_id": "9", "device_id": "seed4", "rate": 4, "user_name": "Hina", "user_comment": "Roomy and quiet."},
    {"post_id": "14", "device_id": "seed5", "rate": 4, "user_name": "Usman", "user_comment": "Sharp looks, good handling."},
    {"post_id": "20", "device_id": "seed6", "rate": 5, "user_name": "Ali", "user_comment": "Great on rough roads."},
]


def price(n):
    return "{:,}".format(n)


def image(name):
    return IMAGES + name + ".png"


def title(p):
    cid, model = MODELS[p[1]][:2]
    return "%s %s %s" % (BRANDS[cid][0], model, p[2])


def average(rates):
    return "%g" % round(sum(rates) / len(rates), 1) if rates else "0"


def rate_avg(ids):
    return average([r["rate"] for r in RATINGS if r["post_id"] in ids])


def product(pid):
    return next((p for p in PRODUCTS if str(p[0]) == pid), None)


def card(p, *keys):
    """The product's fields named by keys."""
    values = {"id": str(p[0]), "product_title": title(p), "product_price": price(p[3]),
              "rate_avg": rate_avg([str(p[0])]), "product_thumbnail_s": image("car%d" % p[0]),
              "total_views": str(p[5]), "product_date": p[4], "sort_price": p[3],
              "product_engine": p[6], "product_transmission": p[7], "product_fueltype": p[8],
              "product_color": p[9], "product_image_thumb": image("car%d" % p[0])}
    return {k: values[k] for k in keys}


def brand(cid):
    return {"cid": cid, "category_name": BRANDS[cid][0], "category_image_thumb": image("brand%d" % cid)}


def model(sid):
    variants = [p for p in PRODUCTS if p[1] == sid]
    return {"subcategory_id": str(sid), "subcategory_name": MODELS[sid][1],
            "subcategory_price": price(min(p[3] for p in variants)),
            "subcategory_image_thumb": image("model%d" % sid),
            "rate_avg": rate_avg([str(p[0]) for p in variants])}


def details(p):
    cid = MODELS[p[1]][0]
    item = card(p, "id", "product_title", "total_views", "rate_avg", "product_thumbnail_s", "product_price",
                "product_transmission", "product_fueltype", "product_engine", "product_color")
    item["video_id"] = "%d01" % p[0]
    item["product_desc"] = "The %s: %s engine, %s gearbox, runs on %s." % (title(p), p[6], p[7].lower(), p[8].lower())
    item["related"] = [card(o, "id", "product_title", "product_price", "rate_avg", "product_thumbnail_s")
                       for o in PRODUCTS if o is not p and MODELS[o[1]][0] == cid]
    return [item]


def specification(p):
    length, seats, tank = MODELS[p[1]][2:5]
    sections = [("Engine", {"Displacement": p[6], "Fuel Type": p[8], "Transmission": p[7]}),
                ("Dimensions", {"Length": "%d mm" % length, "Seating Capacity": "%d persons" % seats,
                                "Fuel Tank": "%d L" % tank})]
    return [{"product_specification": [{"SectionName": n, "Properties": json.dumps(props)} for n, props in sections]}]


def features(p):
    return [{"product_feature": json.dumps({f: "YES" if i < p[10] else "NO" for i, f in enumerate(FEATURES)})}]


def api(q):
    has = q.__contains__
    one = lambda k: q[k][0]
    listing = ("id", "product_title", "product_date", "total_views", "rate_avg", "product_price",
               "product_thumbnail_s", "sort_price")
    home_keys = ("id", "product_title", "product_price", "rate_avg", "product_thumbnail_s")
    newest = sorted(PRODUCTS, key=lambda p: p[4], reverse=True)
    if has("query"):
        since = int(one("version")) if one("version").isdigit() else 0
        return [{"query": sql} for v, sql in QUERIES if v > since]
    if has("home"):
        return {"featured_reviews": [card(p, *home_keys) for p in PRODUCTS if p[11]],
                "latest_reviews": [card(p, *home_keys) for p in newest[:6]],
                "most_views": [card(p, *home_keys) for p in sorted(PRODUCTS, key=lambda p: p[5], reverse=True)[:6]]}
    if has("featured"):
        return [brand(cid) for cid in BRANDS if BRANDS[cid][1]]
    if has("cat_list"):
        return [brand(cid) for cid in BRANDS]
    if has("latest"):
        return [card(p, "id", "product_title", "product_price", "total_views", "rate_avg", "product_thumbnail_s")
                for p in newest]
    if has("gallery_subcat_id"):
        sid = one("gallery_subcat_id")
        count = next((m[5] for s, m in MODELS.items() if str(s) == sid), 0)
        return [{"product_image": image("model%s_%d" % (sid, k)), "product_image_thumb": image("model%s_%d_thumb" % (sid, k))}
                for k in range(1, count + 1)]
    if has("subcat_id"):
        return [dict(card(p, "id", "product_title", "product_engine", "product_image_thumb", "product_transmission",
                          "product_fueltype", "product_price"), userrating=rate_avg([str(p[0])]))
                for p in PRODUCTS if str(p[1]) == one("subcat_id")]
    if has("cat_id"):
        return [model(sid) for sid in MODELS if str(MODELS[sid][0]) == one("cat_id")]
    if has("review_id"):
        p = product(one("review_id"))
        if p is None:
            return []
        if has("prodspec"):
            return specification(p)
        if has("prodfeature"):
            return features(p)
        return details(p)
    if has("youtube_links"):
        p = product(one("product_id"))
        return [{"video_id": "%d%02d" % (p[0], k + 1), "youtube_id": y, "video_title": "%s %s" % (title(p), VIDEO_TITLES[k])}
                for k, y in enumerate(p[12])] if p else []
    if has("all_reviews"):
        return [{"user_name": r["user_name"], "user_rating": str(r["rate"]), "user_comment": r["user_comment"]}
                for r in reversed(RATINGS) if r["post_id"] == one("product_id")]
    if has("compare"):
        return [card(p, "id", "product_title") for p in PRODUCTS]
    if has("search_text"):
        text = one("search_text").lower()
        return [card(p, *listing) for p in newest if text in title(p).lower()]
    if has("price_from"):
        low, high = int(one("price_from")), int(one("price_to"))
        return [card(p, *listing) for p in newest if low <= p[3] <= high]
    if has("app_id"):
        return [{"app_version": APP_VERSION, "query_version": max(v for v, sql in QUERIES)}]
    return []


def rating(q):
    one = lambda k: q.get(k, [""])[0]
    if product(one("post_id")) is None or not one("rate").isdigit():
        return [{"msg": "Rating failed: unknown product", "success": "0"}]
    RATINGS.append({"post_id": one("post_id"), "device_id": one("device_id"), "rate": int(one("rate")),
                    "user_name": one("user_name"), "user_comment": one("user_comment")})
    return [{"msg": "Thanks for rating", "success": "1"}]


def png(name, width=64, height=48):
    rgb = hashlib.md5(name.replace("_thumb", "").encode()).digest()[:3]
    raw = (b"\x00" + rgb * width) * height
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = parse_qs(url.query, keep_blank_values=True)
        if url.path == "/car_listing/api.php":
            self.send(json.dumps({"PRODUCT_REVIEWS_APP": api(q)}).encode(), "application/json; charset=utf-8")
        elif url.path == "/car_listing/api_rating.php":
            self.send(json.dumps({"PRODUCT_REVIEWS_APP": rating(q)}).encode(), "application/json; charset=utf-8")
        elif url.path.startswith("/car_listing/images/") and url.path.endswith(".png"):
            self.send(png(url.path[len("/car_listing/images/"):-4]), "image/png")
        else:
            self.send(b"not found", "text/plain", 404)

    def send(self, body, kind, status=200):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("PORT", "80"))
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
